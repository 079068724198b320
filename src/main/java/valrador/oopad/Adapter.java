package valrador.oopad;

import valrador.bots.BotFactory;
import valrador.bots.ExcepBot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextListener;

/** <CODE> Adapter </CODE> is the program's main window: a Frame with a
 * File menu, a text area and a status field under it.
 *
 * <P>A <CODE> Module </CODE> gets its components from <CODE> setTarget()
 * </CODE> and binds the menu labels to its methods with <CODE>
 * registerCall() </CODE>.
 *
 * @see AppCloser
 * @see Data
 * @see Module
 */
public class Adapter extends Frame
{
private Menu menu = new Menu("File");
private Module module = null;
private ExcepBot ebot = BotFactory.getExcepBot();

public Adapter()
{
 super("oopad");
 MenuBar menubar = new MenuBar();
 menubar.add(menu);
 setMenuBar(menubar);
 setSize(500, 600);
}

/** Places a TextArea and a status TextField, hands their events to the
 * module and the window's closing to the <CODE> AppCloser </CODE>.
 *
 * @return the text area and the status field, in that order.
 */
public Component[] setTarget(Module module, AppCloser appcloser)
{
 this.module = module;
 TextArea textarea = new TextArea();
 TextField status = new TextField();
 // The status field takes input only while the module asks.
 status.setEditable(false);
 textarea.addTextListener((TextListener)module);
 status.addActionListener((ActionListener)module);
 addWindowListener(appcloser);
 add(textarea, BorderLayout.CENTER);
 add(status, BorderLayout.SOUTH);

 return new Component[]{textarea, status};
}

/** Adds a menu item with the given label to the File menu; choosing it
 * calls the module's public method of the given name.
 */
public void registerCall(String label, final String method)
{
 MenuItem item = new MenuItem(label);
 item.addActionListener(new ActionListener()
 {
  public void actionPerformed(ActionEvent ae)
  {
   try { module.getClass().getMethod(method).invoke(module); }
   catch(Exception e) { ebot.dump(e); }
  }
 });
 menu.add(item);
}

public static void main(String[] args)
{
 Adapter adapter = new Adapter();
 new TXTmodule(adapter);
 adapter.setVisible(true);
}
}
