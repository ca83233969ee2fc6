package app.resource;

/**
 * The SDK's asynchronous results to the game: each member hands its result to the matching
 * GameCallbackHelper notify method.
 */
public final class GivenGiftReceiver {

    private GivenGiftReceiver() {
    }
}
