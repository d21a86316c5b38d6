package transition;

/**
 * How GameHost.switchScreen is asked to change screens.
 */
public enum ScreenSwitch {
    DEFAULT,
    MAIN_MENU
}
