package belrino.logic;

/**
 * Wird geworfen, wenn ein neues Event in seiner Zeile mehr als ein anderes Event überschneidet.
 */
public class TooManyIntersectException extends Exception {

    /**
     * The message names how many events were intersected and the row.
     */
    public TooManyIntersectException(String message) {
        super(message);
    }
}
