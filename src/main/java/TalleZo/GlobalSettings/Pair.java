package TalleZo.GlobalSettings;

/**
 * An immutable pair of two values, such as a CCI reference title and its index.
 */
public class Pair<A, B> {

    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
