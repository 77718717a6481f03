package BeldeDor;

import javafx.event.Event;
import javafx.event.EventDispatchChain;
import javafx.event.EventDispatcher;
import javafx.scene.Node;
import javafx.scene.input.DragEvent;

//event dispacher that forwards events to previous dispatcher, consuming drag events first
public class FilteredEventDispatcher implements EventDispatcher {

	private EventDispatcher originalDispatcher;

	//constructor - stores the original dispactcher - i.e. the one that we are going to forward events to
	public FilteredEventDispatcher(EventDispatcher originalDispatcher){
		this.originalDispatcher = originalDispatcher;
	}

	@Override
	public Event dispatchEvent(Event ev, EventDispatchChain tail) {

		//consume drag events
		if(ev instanceof DragEvent) {
			// A DragEvent is only marked consumed. It is still forwarded to the original
			// dispatcher along with every other event.
			ev.consume();
		}

		return originalDispatcher.dispatchEvent(ev, tail);
	}

	public static void register(Node n) {
		// Wraps whatever dispatcher the node has now, so calling this twice on one node stacks two
		// wrappers.
		n.setEventDispatcher(new FilteredEventDispatcher(n.getEventDispatcher()));
	}
}
