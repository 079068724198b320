package valrador.bots;

/** <CODE> ExcepBot </CODE> reports the exceptions that the program catches.
 *
 * @see BotFactory
 */
public class ExcepBot
{
/** Prints the exception with its stack trace on the error stream and
 * returns, so the program goes on.
 */
public void dump(Exception e){ e.printStackTrace(); }
}
