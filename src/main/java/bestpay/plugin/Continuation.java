/*
 * A step run when the version check or update dialog decides. The callers shown ignore its result.
 */
package bestpay.plugin;

public interface Continuation {
	public boolean proceed();
}
