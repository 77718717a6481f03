package BeldeDor;

//callback interface
public interface ChangeObserver {
	/**
	 * Takes no arguments; observers read the new state from the provider themselves.
	 */
	public void update();
}
