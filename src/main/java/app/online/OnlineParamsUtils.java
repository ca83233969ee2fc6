/*
 * Static helpers for the online-parameter code: tagged logging, channel-prefixed encryption of
 * stored strings, reading and writing private files, and converting JSON to a map. encryptString
 * puts the channel id in front of the ciphertext, and decryptIfPrefixed strips it before
 * decrypting. Both must see the same channel id for stored values to be read back; any other value
 * passes through unchanged.
 */
package app.online;

import app.lifecycle.UserAppHelper;
import app.channel.ChannelLog;
import app.channel.CipherUtil;
import codec.ByteDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class OnlineParamsUtils {
    private static final String cipherKey = ByteDecoder.decode(new byte[]{}, new byte[]{});

    public static void logInfo(String message) {
        ChannelLog.log("COM-NewOnlineParams", message);
    }

    public static void logGameCallback(String message) {
        ChannelLog.log("COM-NewOnlineParams_gameCallback", message);
    }

    /**
     * Example: with channel id "abc", "abcXYZ" leads to decrypting "XYZ", while "XYZ" is returned
     * as it is.
     */
    public static String decryptIfPrefixed(String input) {
        String channelId = UserAppHelper.getChannelId();
        if (!TextUtils.isEmpty(input) && input.startsWith(channelId)) {
            String cipherText = input.substring(channelId.length());
            return decryptString(cipherText);
        }
        return input;
    }

    public static String encryptString(String plainText) {
        String channelId = UserAppHelper.getChannelId();
        String encrypted = CipherUtil.encrypt(plainText, cipherKey);
        return channelId + encrypted;
    }

    public static String decryptString(String cipherText) {
        return CipherUtil.decrypt(cipherText, cipherKey, "0000000000000000");
    }

    /**
     * Writes to app-private storage and replaces any existing content; the text is encoded with
     * the platform default charset. On failure the file is deleted so readers do not get
     * half-written text.
     */
    public static void writeFileText(Context context, String filename, String text) {
        FileOutputStream writer = null;
        try {
            writer = context.openFileOutput(filename, Context.MODE_PRIVATE);
            writer.write(text.getBytes());
        } catch (Exception ex) {
            deleteLocalFile(context, filename);
            ex.printStackTrace();
        }
        finally {
            try {
                if (writer != null) {
                        writer.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
    }

    /**
     * Lines are joined without separators, so line breaks are lost. A missing or unreadable file
     * gives whatever was read so far, possibly an empty string.
     */
    public static String readFileText(Context context, String filename) {
        StringBuilder result = new StringBuilder();
        FileInputStream reader = null;
        try {
            reader = context.openFileInput(filename);
            InputStreamReader input = new InputStreamReader(reader);
            BufferedReader bufferedReader = new BufferedReader(input);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Checks the same app files directory that openFileOutput and openFileInput use.
     */
    public static boolean fileExists(Context context, String filename) {
        File file = new File(context.getFilesDir(), filename);
        return file.exists();
    }

    public static boolean deleteLocalFile(Context context, String filename) {
        return context.deleteFile(filename);
    }

    /**
     * Never returns null: empty input, a JSON null and parse errors all give an empty map. Gson
     * reads numbers into Object as Double here, so 3 comes back as 3.0.
     */
    public static Map<String, Object> jsonToMap(String jsonString) {
        Map<String, Object> result = new HashMap<>();
        if (TextUtils.isEmpty(jsonString)) {
            return result;
        }
        try {
            Gson gson = new Gson();
            TypeToken<Map<String, Object>> typeToken = new TypeToken<Map<String, Object>>() {};
            result = gson.fromJson(jsonString, typeToken.getType());
            if (result == null) {
                result = new HashMap<>();
            }
        } catch (Exception err) {
            logInfo("JSON转ObjectMap失败: " + err.getMessage());
            result = new HashMap<>();
        }
        return result;
    }
}
