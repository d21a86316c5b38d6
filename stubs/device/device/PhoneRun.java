// Stand-in for a person holding the phone: the start command runs this test only, e.g.
//   mvn -q test -Dtest=PhoneRun -Dsteps="wait 5; show; tap 240 660; wait 2; show"
// Steps, separated by ';': wait SECONDS, tap X Y, show. With no steps it waits for the main menu and
// shows it. Its name matches none of surefire's default includes, so the plain test run skips it.
package device;

import app.screen.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPhoneGLES20.class)
public class PhoneRun {

    @Test
    public void run() {
        String steps = System.getProperty("steps", "").trim();
        say("> start");
        Phone phone = Phone.start();
        if (steps.isEmpty()) {
            say("> wait for MainMenuScreen");
            phone.waitFor(MainMenuScreen.class, 30);
            say("> show");
            phone.show();
            return;
        }
        for (String step : steps.split(";")) {
            String[] words = step.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            say("> " + String.join(" ", words));
            switch (words[0]) {
                case "wait":
                    phone.waitSeconds(Double.parseDouble(words[1]));
                    break;
                case "tap":
                    phone.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    break;
                case "show":
                    phone.show();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step.trim() + " (wait SECONDS, tap X Y, show)");
            }
        }
    }

    private static void say(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
