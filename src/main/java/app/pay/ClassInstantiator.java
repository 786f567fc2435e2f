/*
 * Loads a class by name and creates it with its no-argument constructor, cast to PayLauncher.
 */
package app.pay;

public final class ClassInstantiator {

    public static PayLauncher instantiate(String classname) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return (PayLauncher) Class.forName(classname).newInstance();
    }
}
