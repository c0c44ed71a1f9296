package fusion.manager;

import java.util.ArrayList;

/**
 * This is an ArrayList that keeps only the newest maxBufferSize items, but only when items are
 * added through addCirc.
 */
public class CircularArrayList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L; 

    /**
     * maximum size of buffer
     */
    private final int maxBufferSize;

    /**
     * @param maxBufferSize maximum size of buffer
     */
    public CircularArrayList(int maxBufferSize) {
        this.maxBufferSize = maxBufferSize;
    }

    /**
     * add Element e to List, discard oldest Element when size exceeds the maximum size
     * @param e Element to add to this List
     */
    public void addCirc(E e) {
        // Taking item 0 off shifts every element, so each add costs O(n). That is acceptable for
        // the small buffers used here.
        if (super.size() >= this.maxBufferSize) {
            super.remove(0);
        }
        super.add(e);
    }
}
