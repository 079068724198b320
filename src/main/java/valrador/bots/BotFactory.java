package valrador.bots;

/** <CODE> BotFactory </CODE> hands out the program's bots.
 *
 * @see ExcepBot
 */
public class BotFactory
{
private static ExcepBot ebot = new ExcepBot();

/** Returns the <CODE> ExcepBot </CODE> shared by the program. */
public static ExcepBot getExcepBot(){ return ebot; }
}
