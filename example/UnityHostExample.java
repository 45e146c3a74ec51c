// The start: does the engine's part and no more. Robolectric is the Android host; the engine's
// activity is a resumed Activity, and each line of the calls file (system property "calls",
// example/calls.txt by default) is called on UnityHelper by name, as the engine's scripts call it.
// Run: mvn -B -q test -Dtest=UnityHostExample [-Dcalls=FILE]
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.heyzap.sdk.extensions.unity3d.UnityHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() throws Exception {
		// Log lines print with the call results: messages to engine objects under tag Unity, SDK
		// lines under tag Heyzap.
		ShadowLog.stream = System.out;
		// UnityHelper reaches the activity only through UnityPlayer.currentActivity, so it must be
		// set before the first call.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] words = line.trim().split("\\s+");
			// Typed Object[] so an element can later hold an Integer or null; in a String[] the
			// Integer store would throw ArrayStoreException.
			Object[] args = Arrays.copyOfRange(words, 1, words.length, Object[].class);
			Method method = null;
			// Matches on name and argument count only; with two such overloads the last one listed
			// wins.
			for (Method candidate : UnityHelper.class.getMethods()) {
				if (candidate.getName().equals(words[0]) && candidate.getParameterCount() == args.length) {
					method = candidate;
				}
			}
			if (method == null) {
				throw new IllegalArgumentException("UnityHelper has no method " + words[0] + " of " + args.length + " arguments");
			}
			for (int i = 0; i < args.length; i++) {
				if ("null".equals(args[i])) {
					args[i] = null;
				} else if (method.getParameterTypes()[i] == int.class) {
					// A word that is not a number throws NumberFormatException and ends the run.
					args[i] = Integer.valueOf(words[i + 1]);
				}
			}
			String call = words[0] + "(" + String.join(", ", Arrays.copyOfRange(words, 1, words.length)) + ")";
			try {
				System.out.println(call + " -> " + method.invoke(null, args));
			} catch (InvocationTargetException exception) {
				System.out.println(call + " threw " + exception.getCause());
			}
			// Runs posted work, such as banner loads and ad closes, so its messages print before
			// the next line's call.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
