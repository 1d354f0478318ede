/*
 * Maps a file path to a file of the same name inside a named subfolder next to it, creating that
 * subfolder on demand.
 */
package wallpaper.parallax;

import app.util.StringBuilderHelper;

import java.io.File;

public class CachePathResolver {

    public String folderName = "cache-path";

    public CachePathResolver(String folderName) {
        this.folderName = folderName;
    }

    public String resolvePath(String path) {
        File file = new File(path);

        // For example, "/a/b.png" with folder "thumbs" gives "/a/thumbs" here and
        // "/a/thumbs/b.png" as the result. A path with no parent yields a null parent, so the
        // string begins with "null".
        String cacheFolderPath = file.getParent() + File.separatorChar + folderName;

        File cacheFolder = new File(cacheFolderPath);
        if (!cacheFolder.exists()) {
            // The mkdirs result is ignored, so the path is returned even if the folder could not
            // be created.
            cacheFolder.mkdirs();
        }

        StringBuilder pathBuilder = StringBuilderHelper.createBuilder(cacheFolderPath);
        pathBuilder.append(File.separatorChar).append(file.getName());

        return pathBuilder.toString();
    }

}
