package valrador.oopad;

import valrador.bots.BotFactory;
import valrador.bots.ExcepBot;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/** TXTdata supports IO of TXTfiles.
 * <PRE>
 * TXTdata uses a FileDialog to allow a user to open and save 
 * text files. In order to provide a starting file, TXTdata opens
 * a license file when created by TXTmodule.</PRE>
 *
 * @see AppCloser
 * @see Module
 * @see FileDialog
 */
public class TXTdata implements Data
{
/* The file dialogs need a parent frame.
 */
private Frame frame = new Frame();
private String file_name = null;
private FileReader in = null;
private FileWriter out = null;
private File file = null;
private ExcepBot ebot = BotFactory.getExcepBot();

/* Fits the frame to the screen and centers it.
 */
public TXTdata()
{
 /* This allows the positioning of a frame on the screen centered.
  */
 Dimension dim = Toolkit.getDefaultToolkit().getScreenSize(),
           frame_dim = new Dimension(500,600);
         
 // Clamp the frame to the screen size so the centering offsets never go negative.
 if (frame_dim.height > dim.height) frame_dim.height = dim.height;
 if (frame_dim.width > dim.width) frame_dim.width = dim.width;

 // Centered, then raised by a fifteenth of the screen height. On a 1920x1080 screen this gives x =
 // 710 and y = 240 - 72 = 168.
 frame.setLocation((dim.width - frame_dim.width)/2, 
       (dim.height - frame_dim.height)/2 - dim.height/15 );
}

/* TXTdata._open(): Reads the given file, creating it (and returning an
 * empty string) when it doesn't exist.
 */
private String _open(String path, String name)
{
 try
  { file = new File(path, name); }
 catch(NullPointerException e) { ebot.dump(e); }

 file_name = new StringBuffer(path == null ? "" : path).append(name).toString();
 // A missing file is created empty and read as an empty string. The same File stays set, so a
 // later write goes to it.
 if(!file.exists())
 {
  try
   { file.createNewFile(); }
  catch(IOException e) { ebot.dump(e); }
    
  return "";
 }

 try
  { in = new FileReader(file); }
 catch(FileNotFoundException e) { ebot.dump(e); return ""; }

 StringBuffer buff = new StringBuffer();
 char[] c = new char[4096];
 int i;
 try
 {
  // Only the first i chars of each chunk are appended. For example, 10000 chars arrive as 4096 +
  // 4096 + 1808.
  while((i = in.read(c, 0, c.length)) != -1)
  {
   buff.append(c, 0, i);
   c = new char[4096];
  }
 }
 catch(IOException e) { ebot.dump(e); }

 return new String(buff);
}

public void close()
{
 try
 {
  if(in != null)  in.close();
  if(out != null)  out.close();

  file = null;
 }
 catch(Exception e) { ebot.dump(e); }
}

/* TXTdata.getFile(): Shows a FileDialog in the given mode and returns
 * the chosen file name and directory, or two empty strings if none was chosen.
 */
private String[] getFile(int type)
{
 // Two empty strings mean the dialog was cancelled; callers test the name against "".
 String[] strArray = {"", ""};
 FileDialog fd = new FileDialog(frame);
 fd.setMode(type);
 fd.show();
 String name = fd.getFile();

 if (name != null)
 {
  strArray[0] = name;
  strArray[1] = fd.getDirectory();
 }
 
 return strArray;
}

public String getFilename(){ return file_name; }

/* TXTdata.open: obtains a file thru <I>getFile()</I> and returns its contents,
 * or an empty string if no file was chosen.
 */
public String open()
{
 String[] strArray = getFile(FileDialog.LOAD);
 String name = strArray[0];
 String file_dir = strArray[1];

 if(name.compareTo("") == 0) return ""; 
  
 return _open(file_dir, name);
}

/**
 * This is false while no file is set, so a new document counts as writable.
 */
public boolean readOnly(){ return file != null && !file.canWrite(); }

/**
 * With a null parent, the license is resolved against the working directory.
 */
public String showLicense(){ return _open(null, "license.txt"); }

public void write(String data)
{
 // Only the first save of a new document asks for a location; later writes reuse the same file.
 if(file == null)
 {
  String[] strArray = getFile(FileDialog.SAVE);
  String name = strArray[0];
  // On cancel the file stays unset, so the next save asks again.
  if(name.compareTo("") == 0) {file_name = "No file"; return;}
  String file_dir = strArray[1];

  try
  { file = new File(file_dir, name); }
  catch(NullPointerException e) { ebot.dump(e); }

  if(!file.exists())
  {
   try { file.createNewFile(); }
   catch(IOException e) { ebot.dump(e); }
  }
  file_name = new StringBuffer(String.valueOf(file_dir)).append(name).toString();
 }

 try
 { out = new FileWriter(file); }
 catch(IOException e) { ebot.dump(e); }

 char[] c = data.toCharArray();

 // FileWriter truncates the file, so each write replaces its whole contents.
 try { out.write(c, 0, c.length); }
 catch(IOException e) { ebot.dump(e); }

 try { out.close(); }
 catch(IOException e) { ebot.dump(e); }
}

}
