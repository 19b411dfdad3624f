package event;

/**
 * Bus event: the user chose to leave the game.
 */
public class ExitEvent {

    public static ExitEvent create() {
        return new ExitEvent();
    }
}
