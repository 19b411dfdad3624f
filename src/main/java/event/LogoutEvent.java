package event;

/**
 * Bus event: the user logged out from the floating menu.
 */
public class LogoutEvent {
}
