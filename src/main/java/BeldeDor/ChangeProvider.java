package BeldeDor;

/**
 * To unregister, pass the same observer instance that was registered.
 */
public interface ChangeProvider {
	//adds and registers an observer to handle changes
	public void addChangeListener(ChangeObserver cob);
	
	//removes a given observer to handle changes
	public void removeChangeListener(ChangeObserver cob);
}
