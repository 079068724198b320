package valrador.oopad;

/** Interface implemented by text modules, e.g. TXTmodule.
 *
 * <P>The interface is implemented by specific modules according to type of data.
 * One example, <CODE> TXTmodule </CODE>, which allows working with text files.
 * Each module implements actions to perform and is responsible of performing
 * prerequisite tasks behind the scene; such as confirming workflow in
 * actions that change the state of the component.
 *
 * <P>Initialization: using the adapter parameter, call <CODE> setTarget()
 * </CODE> and place the resulting array of components into local fields; in
 * the case of <CODE> TXTmodule </CODE>, it's composed of a TextArea and a
 * TextField.
 *
 * <P>Calls to interface code are registered separately, in a method like
 * <CODE> registerCalls() </CODE> (see <CODE> TXTmodule.registerCalls() </CODE>).
 *
 * @see Adapter
 * @see Data
 * @see TXTmodule
 */
public interface Module
{
// TXTmodule defs
final static int NEW = 0,
                 OPEN = 1,
                 EXIT = 2;

/** Performs the required tasks to close a module, such as asking to save
 * a dirty file, before exiting.
 */
void exitFile();
}
