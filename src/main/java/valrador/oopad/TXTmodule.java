package valrador.oopad;

import valrador.bots.BotFactory;
import valrador.bots.ExcepBot;

import java.awt.Component;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/** TXTmodule is a module for plain text IO; it uses <CODE> TXTdata
 * </CODE> for file access and <CODE> AppCloser </CODE> for closing the app.
 *
 * <P>It listens to changes of the text area and to replies typed into
 * the status field.
 *
 * @see Module
 * @see Data
 * @see Adapter
 * @see TXTdata
 */
public class TXTmodule implements Module, TextListener, ActionListener
{

/* a module common variable */
public AppCloser appcloser = new AppCloser(this);
/**
 * The same string is compared in actionPerformed to recognise a reply to the save prompt.
 */
private final String dirtyQuery = "Current file dirty -- save? (y or n): ";


/* state variables */
private TextArea textarea = null;
private TextField status = null;
private TXTdata data = null;
private Adapter adapter = null;
private String query = null;

private boolean dirty = false;
private boolean start = true;
/**
 * -1 matches no case in setState, so no action is pending.
 */
private int state = -1;

private ExcepBot ebot = BotFactory.getExcepBot();
// Obtains the text area and status field from the adapter.
TXTmodule(Adapter adapter)
{
 this.adapter = adapter;
 Component[] components = this.adapter.setTarget(this, appcloser);

 textarea = (TextArea)components[0];
 status = (TextField)components[1];

 registerCalls();

 // start is true only here, so the license is loaded once. A read-only license locks the text
 // area.
 if(start){
  setData();

  textarea.setText(data.showLicense());
  if(data.readOnly()) textarea.setEditable(false);

  start = false;
 }
}

// for AppCloser, Module.EXIT.
private void _exit()
{
 System.exit(0);
}

// for Module.NEW
private void _new()
{
 setData();
 status.setEditable(false);
 textarea.setEditable(true);
 textarea.setText("");

 status.setText("New file loaded.");
 if(status.hasFocus()){
  status.setText(
  new StringBuffer(String.valueOf(status.getText())).append("  TAB to edit.").toString());
  dirty = false;
 }
}

// for Module.OPEN
private void _open()
{
 // The current data is closed only once a file is loaded, so a cancel retains it.
 TXTdata old = data;
 data = new TXTdata();
 status.setEditable(false);
 textarea.setEditable(true);
 String astring = data.open();
 if(astring.compareTo("") == 0)
 {
  data.close();
  data = old;
  textarea.setEditable(!data.readOnly());
  status.setText("Current file retained.");
 }
 else
 {
  old.close();
  textarea.setText(astring);
  status.setText(new StringBuffer(String.valueOf(data.getFilename())).append(" loaded.").toString());
  if(data.readOnly())
  {
   textarea.setEditable(false);
   status.setText(new StringBuffer(String.valueOf(status.getText())).append(" READ ONLY.").toString());
  }
 }
 if(status.hasFocus() & !data.readOnly())
  status.setText(
  new StringBuffer(String.valueOf(status.getText())).append("  TAB to edit.").toString());

}

/* Handles the reply typed into the status field */

public void actionPerformed(ActionEvent ae)
{
 String text = status.getText();
 // The field is cleared first, so the prompt text is not left in front of the next reply.
 status.setText("");
 String astring = getReply(text);

 // Only the save prompt is answered here. Any reply but y skips saving, yet the pending action
 // still runs.
 if(query != null && query.compareTo(dirtyQuery) == 0)
 {
  // The prompt is answered once; a later Enter doesn't repeat the pending action.
  query = null;
  if(astring.compareTo("y") == 0) saveFile();
  setState();
 }
}

/**
 * The text area is locked and focus moves to the status field, so the reply can only be typed
 * there. The caret is placed after the prompt.
 */
private void clean()
{
 query = dirtyQuery;
 textarea.setEditable(false);
 status.setEditable(true);
 status.requestFocus();
 status.setText(dirtyQuery);
 status.setCaretPosition(status.getText().length());
}

public void exitFile()
{
 state = EXIT;
 // When dirty, exit waits for the reply. setState then runs _exit once the answer is handled.
 if(dirty) clean(); else _exit();
}

/* Returns the last whitespace-separated word of the given text. */
private String getReply(String astring)
{
 // Keeps only the last whitespace-separated word. "Current file dirty -- save? (y or n): y" gives
 // "y", and empty input gives "".
 astring = astring.trim();
 StringBuffer buf = new StringBuffer(astring);
 buf.reverse();
 byte[] bytes = buf.toString().getBytes();
 StringBuffer buf2 = new StringBuffer();
 int i = 0;
 while(i < bytes.length && !Character.isWhitespace((char)bytes[i]))
 {
  buf2.append((char)bytes[i]);
  i++;
 }
 buf2.reverse();

 return new String(buf2);
}

public void newFile()
{
 state = NEW;
 if(dirty) clean(); else _new();
}

public void openFile()
{
 state = OPEN;
 if(dirty) clean(); else _open();
}

private void registerCalls()
{
 /* Binds the menu labels to the methods of this module. 
  */
 adapter.registerCall("New", "newFile");
 adapter.registerCall("Open", "openFile");
 adapter.registerCall("Save", "saveFile");
 adapter.registerCall("Exit", "exitFile");
}

public void saveFile()
{
 if(!data.readOnly())
 {
  String astring = textarea.getText();
  // Empty text is never written, and the dirty flag stays as it was.
  if(astring.compareTo("") != 0)
  {
   if(data == null) data = new TXTdata();
   data.write(astring);

   dirty = false;
   status.setText(new StringBuffer(String.valueOf(data.getFilename())).append(" saved.").toString());
  }
  if(status.hasFocus()) status.setText(
  new StringBuffer(String.valueOf(status.getText())).append("  TAB to edit.").toString());
 }
 else  status.setText("Current file is READ ONLY.");
}

/* Instantiate TXTdata */
private void setData()
{
 // The old data's streams are closed before it is replaced.
 if(data != null) data.close();
 data = new TXTdata();
}

private void setState()
{
 switch(state){
  case NEW: _new(); break;
  case OPEN: _open(); break;
  case EXIT: _exit(); break;
  default: break;
 }
}

/* Marks the text as changed */
public void textValueChanged(TextEvent te)
{
 if(!dirty) dirty = true;

}

}
