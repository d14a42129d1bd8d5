package jacob.camera.json;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;

import jacob.camera.error.FilterException;

/**
 * Loads a JSON file from a path into the requested type.
 */
public class JsonLoader<T> {
    public T loadJson(String str, Class<T> cls) throws FilterException {
        File file = new File(str);
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // The buffer is sized from the file length, so a single read is expected to fill it.
            byte[] bArr = new byte[((int) file.length())];
            fileInputStream.read(bArr);
            fileInputStream.close();
            // Gson parses the whole file text, decoded as UTF-8, into an instance of cls.
            return new Gson().fromJson(new String(bArr, "UTF-8"), cls);
        } catch (Exception ex) {
            FilterException filterException = new FilterException();
            filterException.setMessage(ex.getMessage());
            filterException.setCode(1002);
            throw filterException;
        }
    }
}
