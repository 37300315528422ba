package platform.sdk;

/** Handed to SdkInterface.exit by the game. */
public interface NPCExitListener {
}
