/*
 * Prints an auth key and signed URIs for one media URL given on the command line. LocalAuth signs
 * the URL with the shared key and "*" as the IP. A SkbPipUriBuilder built from the clip id, URL
 * and shared key prints one URI from build() and one line per buildAll() result. A wrong argument
 * count exits with status 2, and any failure exits with 1.
 */
import java.net.URI;

import com.evtavik.auth.local.LocalAuth;
import com.evtavik.auth.local.LocalAuthException;
import com.evtavik.auth.local.SkbPipUriBuilder;

/**
 * Signs a media URL: java -cp target/classes example/SignUrl.java <mediaUrl> <clipId> <sharedKey>
 */
public class SignUrl {

	public static void main (String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: SignUrl <mediaUrl> <clipId> <sharedKey>");
			System.exit(2);
		}
		try {
			System.out.println("auth key: " + new LocalAuth(args[2]).generateAuthKey(args[0], "*"));
			SkbPipUriBuilder builder = SkbPipUriBuilder.createInstance(null, args[1], args[0], null, args[2]);
			System.out.println("build():  " + builder.build());
			for (URI uri : builder.buildAll()) {
				System.out.println("buildAll: " + uri);
			}
		} catch (LocalAuthException e) {
			// LocalAuthException carries a numeric code, printed after its message: the tests use
			// 100 for the secret, 200 for the path and 300 for the IP.
			System.err.println(e.getMessage() + " (code " + e.getErrCode() + ")");
			System.exit(1);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
}
