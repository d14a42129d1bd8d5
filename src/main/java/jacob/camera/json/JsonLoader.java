/*
 * Reads a JSON file whole into memory and maps it to an instance of the requested type with Gson,
 * turning any failure into a FilterException.
 */
package jacob.camera.json;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;

import jacob.camera.error.FilterException;

public class JsonLoader<T> {
    public T loadJson(String path, Class<T> type) throws FilterException {
        File file = new File(path);
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[((int) file.length())];
            fileInputStream.read(bytes);
            fileInputStream.close();
            // Gson parses the whole file text, decoded as UTF-8, into an instance of type.
            return new Gson().fromJson(new String(bytes, "UTF-8"), type);
        } catch (Exception ex) {
            // Any exception, whether from opening, reading or parsing, becomes a FilterException
            // with code 1002 that keeps only the original message.
            FilterException filterException = new FilterException();
            filterException.setMessage(ex.getMessage());
            filterException.setCode(1002);
            throw filterException;
        }
    }
}
