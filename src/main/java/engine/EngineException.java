/*
 * An unchecked exception that carries only a message and no cause.
 */
package engine;

public class EngineException extends RuntimeException {
    public EngineException(String message) {
        super(message);
    }
}
