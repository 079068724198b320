package valrador.oopad;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** <CODE> AppCloser </CODE> is a subclass of Java's WindowAdapter.
 * <CODE> AppCloser </CODE> defines <CODE> windowClosing() </CODE>. It's called
 * when the program's main window is closed. This version doesn't exit
 * directly, it calls <CODE> Module.exitFile() </CODE> which performs the
 * appropiate tasks to close the app properly.
 *
 * <P>If a change was made to the Textarea and no saving was done, you'll be
 * prompted to save it or not before the app exits.
 *
 * <P>The dirty flag is set true as soon as a single change is made
 * to the Textarea. Saving the document sets the flag false.
 *
 * @see Adapter
 * @see Data
 * @see Module
 */
public class AppCloser extends WindowAdapter
{
private Module module = null;

/** Instances of AppCloser are constructed with an argument of type
 * <CODE> Module </CODE>. When the main window is to be closed,
 * <CODE> Module.exitFile() </CODE> is called.
 *
 * @param module the program <CODE> Module </CODE>, interface calls
 * that perform the tasks required to close the app properly.
 */
public AppCloser(Module module)
{
  // Kept so windowClosing only hands the close over to the module; the window is not closed here,
  // so a dirty file can still be offered for saving first.
  this.module = module; 
}

/** Calls <CODE> Module.exitFile() </CODE>
 * @see Module#exitFile()
 */
public void windowClosing(WindowEvent e){ module.exitFile(); }

}
