package testsupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.common.UserAppEnv;

import app.channel.Crypto;

/**
 * Stands in for the device's native library behind UserAppEnv (no .so on the JVM): call "3" encodes
 * request data for the maker's servers the way Crypto.encode does.
 */
@Implements(UserAppEnv.class)
public class ShadowUserAppEnv {

    @Implementation
    protected Object jniCall(String type, Object data) {
        return "3".equals(type) ? Crypto.encode(String.valueOf(data)) : null;
    }
}
