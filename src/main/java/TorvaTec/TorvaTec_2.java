package TorvaTec;

import GUI.ProgressReporter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JOptionPane;

public class TorvaTec_2 {
	
	private ProgressReporter parent;
	
	public TorvaTec_2 (ProgressReporter parent) {

		this.parent = parent;
		
	}

	// zips the file/folder in src in destDir using the chosen compression
	// returns a File that is the zipped file/folder
	// the output is written into destDir in a zip file named src.tmp;
	// if src is a folder, its files are put in it recursively
	private File zip (File src, File destDir, boolean compress) throws IOException {
		
		File f, f2;
		
		ArrayList files;
		
		// if src is a directory get recursively the entire folder listing
		if (src.isDirectory()) {

			files = getFiles (src);
			
		} else {
			
			// else create an arraylist with src file as the only element 
			files = new ArrayList();
			
			files.add(src);
		}
		
		String path = "";
		
		// vector size
		int fCnt = files.size(), i=0, j, l;

		// create a tmp file to put the result
		f2 = new File (destDir.getPath() + File.separator + src.getName() + ".tmp");
				
		byte[] buf = new byte[1048576];
		
		// set up the ZipOutputStream object
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(f2)));

		// check what operation must be executed
		if (compress) {
			
			// max compression
			out.setLevel(Deflater.BEST_COMPRESSION);
		} else {
			
			// store only
			out.setLevel(Deflater.NO_COMPRESSION);
		}
		
		parent.reportProgress();

		// add folder or file content
		for (i = 0; i < fCnt; i++) {
			
			f = (File)files.get(i);
			
			// check if more than one file is zipped
			if (fCnt > 1) {
				
				path = f.getPath();
				
				j = src.getPath().length() - src.getName().length();

				// set the path relative to the src file or folder
				path = path.substring(j, path.length());
				
				// a single file is stored by its name only
			} else {
				
				path = (f.getName());
			}

			
			// create input buffered stream
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(f));
			
			// put the file
			out.putNextEntry(new ZipEntry(path));
			
			// compress until eof
			while ((l = in.read(buf)) > 0) out.write(buf, 0, l);

			// close file
			out.closeEntry();

			// close input buffered stream
			in.close();
			
		}

		// close the Zip OuputStream
		out.close();
		
		// return the temp zipped file
		return f2;

	}
	
	// unzips the file target into destDir
	private void unzip (File src, File destDir) throws IOException {
		int l, i = 0;
		byte[] buf = new byte[1048576];

		// create ZipInStputStream object
		ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(src)));
		
		// create ZipEntry object
		ZipEntry ze;
		
		parent.reportProgress();
		// uncompress everything until eof
		while((ze = in.getNextEntry()) != null) {
			
			i++;
			
			// create file object
			File f = new File (destDir.getPath() + File.separator + ze.getName());
			
			// skip entries that would be written outside destDir
			if (!f.getCanonicalFile().toPath().startsWith(destDir.getCanonicalFile().toPath())) continue;
			
			//check if it's a directory
			boolean t = f.isDirectory();
			
			// create the folders recursively
			f.mkdirs();
	
			// if it wasn't a directory, remove the folder created for the file itself
			if (! t) f.delete();
			
			// create the output buffered stream
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f));
			
			// uncompress until eof
			while ((l = in.read(buf)) > 0) {
				
				out.write(buf, 0, l);
				
			}
			
			// close the output stream
			out.close();
		
		}
		
		// if i = 0 the unzipping has not been succesfull
		if (i == 0) {
			
			parent.reportMsg (JOptionPane.ERROR_MESSAGE, "The file could not be decrypted.\nEither you inserted a wrong password or\nthe file has been tampered with.\nAll operations aborted");
			// set operation has aborted
			parent.setAborted(true);
		}
		
		// close the ZipInputStream
		in.close();
	}
	
	// get all files located in a folder and all subfolders recursively
	private ArrayList getFiles (File src) throws IOException {
		
		int i;
		
		// get the current directory listing
		File[] list = src.listFiles();
		
		// a folder that can't be listed can't be zipped
		if (list == null) throw new IOException (src.getPath() + " could not be read");
		
		// allocate vector
		ArrayList v = new ArrayList();
		
		// for each of the files/folders contained in src
		for (i=0; i<list.length; i++) {
			
			// current f
			File f2 = list[i];
			
			// if it's a directory recurse again
			if (f2.isDirectory()) {
				
				v.addAll (getFiles(f2));
				
				// else add the file to the vector
			} else {
				
				v.add(f2);
				
			}
			
		}
		
		return v;
		
	}
	
	// encrypt the file target, encrypted file will be written into targetDir
	// target might be a folder
	public void encrypt (byte[] passwd, File target, File targetDir, boolean compress) throws IOException {

		int i = 0;
		
		String fns = null;
		
		Cipher cipher;
		
		// get the key
		try {
		
			// create cipher
			cipher = Cipher.getInstance("AES");
		
			// init the cipher to encrypt mode using key
			cipher.init(Cipher.ENCRYPT_MODE, generateKey(passwd));
			
			parent.reportProgress();

		} catch (NoSuchAlgorithmException ex) {

			ex.printStackTrace();
			parent.reportMsg (JOptionPane.ERROR_MESSAGE, "You need to update your Java Runtime Environment to run this software\nYou can download a newer version on http:\\\\java.sun.com");
			return;

		} catch (NoSuchPaddingException ex) {
			
			ex.printStackTrace();
			parent.reportMsg (JOptionPane.ERROR_MESSAGE, "You need to update your Java Runtime Environment to run this software\nYou can download a newer version on http:\\\\java.sun.com");
			return;

		} catch (InvalidKeyException ex) {

			ex.printStackTrace();
			parent.reportMsg (JOptionPane.ERROR_MESSAGE, "You need to update your Java Runtime Environment to run this software\nYou can download a newer version on http:\\\\java.sun.com");
			return;

		}

		File zf; // zipped file

		// zip the folder or file
		try {
			
			zf = zip (target, targetDir, compress);

		} catch (IOException ex) {
			
			String msg = "There was an error handling the file you supplied:\n" + ex.getMessage();
			parent.reportMsg (2, msg);
			// set operation has aborted
			parent.setAborted(true);
			return;

		}
		
		parent.reportProgress();

		char[] outFn = zf.getPath().toCharArray();
		
		fns = new String (outFn, 0, outFn.length-4);
			
		// create read buffered stream
		BufferedInputStream in;

		// create write buffered stream
		CipherOutputStream out;

		// create buffer
		byte[] buf = new byte[1048576];
	
		// create file streams
		in = new BufferedInputStream(new FileInputStream(zf));
		out = new CipherOutputStream(new BufferedOutputStream(new FileOutputStream(fns + ".enc")), cipher);

		// write and encrypt until eof
		try {
			while ((i = in.read(buf)) >= 0) {

				out.write(buf, 0, i);
				
			}
		} catch (IOException ex) {
			// close both streams and delete the zipped file
			in.close();
			zf.delete();
			out.close();
			throw ex;
		}
			
		parent.reportProgress();

		// close ouput stream
		out.close();

		// close input stream
		in.close();
			
		// gc
		Runtime.getRuntime().gc();
			
		// delete zipped file
		zf.delete();
		
		parent.reportProgress();
			
	}
		
	// decrypt the file source, decrypted content will be unzipped into targetDir
	// source mustn't be a folder
	public void decrypt (byte[] passwd, File source, File targetDir) throws IOException {

		// sanity check
		if (source.isDirectory()) {
			
			parent.reportMsg (JOptionPane.ERROR_MESSAGE, "The file you chose to decrypt is not valid\nDecryption aborted");
			// set operation has aborted
			parent.setAborted(true);
			return;
		}
		
		// create cipher
		Cipher cipher = null;
		int i;

		// get the key
		try {
	
			// create cipher
			cipher = Cipher.getInstance("AES");
	
			// init the cipher to decrypt mode using key
			cipher.init(Cipher.DECRYPT_MODE, generateKey(passwd));
			
			parent.reportProgress();

		} catch (NoSuchAlgorithmException ex) {

			ex.printStackTrace();
			parent.reportMsg (JOptionPane.ERROR_MESSAGE, "You need to update your Java Runtime Environment to run this software\nYou can download a newer version on http:\\\\java.sun.com");
			return;

		} catch (NoSuchPaddingException ex) {
			
			ex.printStackTrace();
			parent.reportMsg (JOptionPane.ERROR_MESSAGE, "You need to update your Java Runtime Environment to run this software\nYou can download a newer version on http:\\\\java.sun.com");
			return;

		} catch (InvalidKeyException ex) {

			ex.printStackTrace();
			parent.reportMsg (JOptionPane.ERROR_MESSAGE, "You need to update your Java Runtime Environment to run this software\nYou can download a newer version on http:\\\\java.sun.com");
			return;

		} 

		// create buffer
		byte[] buf = new byte[1048576];
		
		// create write buffered stream
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream (source + ".dec"));
			
		// create read buffered stream
		CipherInputStream in = new CipherInputStream(new BufferedInputStream(new FileInputStream(source)), cipher);

		// write and decrypt until eof
		try {
			while ((i = in.read(buf)) >= 0) {

				out.write(buf, 0, i);
						
			}
		} catch (IOException ex) {
			// close both streams and delete the partly decrypted file
			in.close();
			out.close();
			new File (source + ".dec").delete();
			throw ex;
		}
			
		parent.reportProgress();

		// close input stream
		in.close();
			
		// close ouput stream
		out.close();
			
		// gc
		Runtime.getRuntime().gc();

		// unzip the file
		unzip (new File (source + ".dec"), targetDir);
		
		parent.reportProgress();

		// delete unzip file
		new File (source + ".dec").delete();
		
		parent.reportProgress();
		
		
	}
	
	// generates the key starting from the user password
	private SecretKeySpec generateKey(byte[] passwd) throws NoSuchAlgorithmException {

		MessageDigest md;
		
		// get MD5 MessageDiget instance
		md = MessageDigest.getInstance("MD5");
		
		// reset it
		md.reset();
				
		// update the message digest
		md.update (passwd);

		// reset the password
		Arrays.fill(passwd, (byte)0);
		
		// create secret key specs
		SecretKeySpec key = null;
		
		key = new SecretKeySpec(md.digest(), "AES");
		
		// gc
		Runtime.getRuntime().gc();
		
		return key;
		
	}

}
