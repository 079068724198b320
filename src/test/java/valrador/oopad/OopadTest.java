/*
 * Drives the oopad window as a user would, by posting AWT events to the event queue instead of
 * clicking. Each test writes or deletes license.txt and calls Adapter.main through start, then
 * chooses File menu items, answers FileDialogs and the save prompt, and checks the text, the
 * status field and the files on disk. Read-only files and directories are made with chattr +i, and
 * stop clears the flag on license.txt after every test so the next start can delete it. Exit ends
 * the JVM, so those cases run main of this class in a child JVM through run.
 */
package valrador.oopad;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.AWTEvent;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

/** Runs the jobs of oopad as a user does, on the window that main opens.
 * Surefire runs it in target/, where the program finds license.txt.
 */
public class OopadTest
{
/**
 * Set by start to the newest window, so a test that disposes one window and starts again works on
 * the new one.
 */
static Adapter adapter;
static TextArea textarea;
static TextField status;
/**
 * The status text the program shows before a changed text would be dropped; reply types its answer
 * after it.
 */
static final String prompt = "Current file dirty -- save? (y or n): ";
static File license = new File("license.txt").getAbsoluteFile();

/* Writes license.txt (none if text is null) and starts the program by its main. */
static void start(String text) throws Exception
{
 // Deleting first lets a null text start the program with no license file at all.
 license.delete();
 if(text != null) Files.writeString(license.toPath(), text);
 Adapter.main(new String[0]);
 // Windows disposed by earlier starts are still listed by Frame.getFrames but are no longer
 // displayable, so this picks the one just opened.
 for(Frame f : Frame.getFrames())
  if(f instanceof Adapter && f.isDisplayable()) adapter = (Adapter)f;
 // The indexes follow the order in which setTarget adds them: text area at 0, status field at 1.
 textarea = (TextArea)adapter.getComponent(0);
 status = (TextField)adapter.getComponent(1);
 idle();
}

/* Lets the event queue handle what is posted so far. */
static void idle() throws Exception
{
 Toolkit.getDefaultToolkit().sync();
 // Three empty rounds also let events that handlers post while handling earlier ones run before
 // the caller checks the result.
 for(int i = 0; i < 3; i++) EventQueue.invokeAndWait(() -> {});
}

static void post(AWTEvent e) throws Exception
{
 Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
 idle();
}

/* Chooses the File menu item with the given label. */
static void choose(String label) throws Exception
{
 Menu menu = adapter.getMenuBar().getMenu(0);
 for(int i = 0; i < menu.getItemCount(); i++)
 {
  MenuItem item = menu.getItem(i);
  // Posting an ActionEvent with the item as source runs the listener that registerCall added, as
  // choosing the item would.
  if(item.getLabel().equals(label))
   post(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
 }
}

/* Types the reply after the save prompt and presses Enter. */
static void reply(String word) throws Exception
{
 // The status field already holds the prompt, so the word follows it as typed input would.
 status.setText(status.getText() + word);
 post(new ActionEvent(status, ActionEvent.ACTION_PERFORMED, status.getText()));
}

/* Picks the file in the FileDialog that is showing, or cancels it if null. */
static void answer(File file) throws Exception
{
 FileDialog fd = null;
 // Polls up to 100 times, 50 ms apart, so about five seconds, for the dialog the menu handler
 // opens.
 for(int i = 0; fd == null && i < 100; i++, Thread.sleep(50))
  for(Window w : Window.getWindows())
   if(w instanceof FileDialog && w.isShowing()) fd = (FileDialog)w;
 assertNotNull("no FileDialog", fd);
 if(file != null)
 {
  // Setting the directory and name before hiding the dialog makes them the choice; hiding it
  // without them reads as a cancel, giving "No file saved." on Save.
  fd.setDirectory(file.getParent() + File.separator);
  fd.setFile(file.getName());
 }
 fd.setVisible(false);
 idle();
}

static void chattr(String flag, File file) throws Exception
{
 // chattr +i makes the file immutable, so writing and deleting fail; -i undoes it, and waitFor
 // makes the change take hold before the caller goes on.
 new ProcessBuilder("chattr", flag, file.getPath()).inheritIO().start().waitFor();
}

static String read(File file) throws Exception { return Files.readString(file.toPath()); }

/* Runs main below in a child JVM in dir, as Exit ends the JVM; returns its output. */
static String run(File dir, String... args) throws Exception
{
 dir.mkdirs();
 List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java",
  "-cp", System.getProperty("java.class.path"), "valrador.oopad.OopadTest"));
 cmd.addAll(List.of(args));
 // The log sits beside dir, not in it, so it can still be written when dir is immutable.
 File log = new File(dir.getPath() + ".log");
 Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
  .redirectOutput(log).start();
 // A child still running after 30 seconds fails the test; destroyForcibly in finally ends it
 // either way.
 try { assertTrue("program did not end", p.waitFor(30, TimeUnit.SECONDS)); }
 finally { p.destroyForcibly(); }
 assertEquals(0, p.exitValue());
 return read(log);
}

/* The child program: starts oopad, makes a change when args[1] is given, leaves by "Exit"
 * from the menu or by "close" of the window, and answers n to a save prompt.
 */
public static void main(String[] args) throws Exception
{
 start(null);
 System.out.println("shown " + adapter.isShowing());
 // The appended text makes the current file dirty, so leaving asks the save prompt.
 if(args.length > 1) textarea.append(args[1]);
 if(args[0].equals("close")) post(new WindowEvent(adapter, WindowEvent.WINDOW_CLOSING));
 else choose(args[0]);
 // Printed so the parent can find the prompt in the log.
 System.out.println(status.getText());
 reply("n");
}

@After
public void stop() throws Exception
{
 if(adapter != null) adapter.dispose();
 chattr("-i", license);
}

@Test
public void startLoadsLicense() throws Exception
{
 start("terms");
 assertEquals("terms", textarea.getText());
 assertTrue(textarea.isEditable());
 adapter.dispose();

 start(null);
 assertEquals("", textarea.getText());
 // With no license file, the program creates one and shows it empty.
 assertTrue(license.exists());
 adapter.dispose();

 // An immutable license opens read-only, so the text area is not editable.
 chattr("+i", license);
 start(null);
 assertFalse(textarea.isEditable());
}

@Test
public void newEmptiesTextAndSavesThroughDialog() throws Exception
{
 File file = new File("new.txt").getAbsoluteFile();
 file.delete();
 start("terms");
 choose("New");
 assertEquals("", textarea.getText());
 assertEquals("New file loaded.", status.getText());

 textarea.setText("fresh");
 choose("Save");
 answer(null);
 assertEquals("No file saved.", status.getText());
 choose("Save");
 answer(file);
 assertEquals("fresh", read(file));
 assertEquals(file.getPath() + " saved.", status.getText());
 textarea.append(" again");
 choose("Save");
 // No dialog is answered here: once a file is chosen, Save writes to it directly.
 assertEquals("fresh again", read(file));
}

@Test
public void openLoadsChosenFile() throws Exception
{
 File file = new File("open.txt").getAbsoluteFile();
 Files.writeString(file.toPath(), "opened");
 start("terms");
 choose("Open");
 answer(file);
 assertEquals("opened", textarea.getText());
 assertEquals(file.getPath() + " loaded.", status.getText());
 adapter.dispose();

 start("terms");
 choose("Open");
 answer(null);
 assertEquals("terms", textarea.getText());
 assertEquals("Current file retained.", status.getText());
 adapter.dispose();

 chattr("+i", file);
 try
 {
  start("terms");
  choose("Open");
  answer(file);
  assertEquals(file.getPath() + " loaded. READ ONLY.", status.getText());
  assertFalse(textarea.isEditable());
 }
 finally { chattr("-i", file); }
}

@Test
public void saveWritesCurrentFile() throws Exception
{
 start("terms");
 textarea.append(" more");
 choose("Save");
 assertEquals("terms more", read(license));
 assertEquals("license.txt saved.", status.getText());

 // Saving an empty text area leaves the file's earlier contents in place.
 textarea.setText("");
 choose("Save");
 assertEquals("terms more", read(license));

 adapter.dispose();

 chattr("+i", license);
 start(null);
 choose("Save");
 assertEquals("Current file is READ ONLY.", status.getText());
}

@Test
public void dirtyPromptSavesOnYesOnly() throws Exception
{
 start("terms");
 textarea.append(" more");
 choose("New");
 assertEquals(prompt, status.getText());
 assertFalse(textarea.isEditable());
 // While the prompt is up, the text area is locked and the status field holds the focus for the
 // reply.
 assertTrue(status.isEditable() && status.isFocusOwner());
 reply("y");
 assertEquals("terms more", read(license));
 assertEquals("", textarea.getText());
 assertTrue(status.getText().startsWith("New file loaded."));

 textarea.setText("draft");
 choose("New");
 reply("n");
 assertEquals("", textarea.getText());
 assertTrue(status.getText().startsWith("New file loaded."));

 textarea.setText("kept");
 // With no prompt pending, Enter in the status field leaves the text as it is.
 reply("");
 assertEquals("kept", textarea.getText());
}

@Test
public void exitEndsProgram() throws Exception
{
 File dir = new File("exit");
 run(dir, "Exit");
 run(dir, "close");
 // Only the run given a change as its second argument shows the prompt.
 assertTrue(run(dir, "close", "x").contains(prompt));
}

@Test
public void errorIsReportedAndProgramGoesOn() throws Exception
{
 File dir = new File("locked");
 dir.mkdirs();
 // An immutable dir keeps the program from creating license.txt there, so an IOException with
 // TXTdata in its stack trace reaches the log.
 chattr("+i", dir);
 try
 {
  String out = run(dir, "Exit");
  assertTrue(out.contains("java.io.IOException"));
  assertTrue(out.contains("at valrador.oopad.TXTdata"));
  // "shown true" and the zero exit value show the window still opened and the program still ended
  // normally after the error.
  assertTrue(out.contains("shown true"));
 }
 finally { chattr("-i", dir); }
}
}
