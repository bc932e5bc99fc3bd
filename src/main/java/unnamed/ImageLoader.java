/*
 * Loads the images HMI pages show from files, and gives debug reports on the image resources of
 * the application (the apps/images folder on the class path), printed to standard output from the
 * developer entries of the Help menu: a summary, the size of each image, the image formats this
 * Java supports, the memory the decoded images take, the resource files, the loaded images, and
 * the vector sketches (SVG files). The folder is read from a directory or from the jar the
 * application runs from; images are decoded once and kept.
 */
package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.imageio.ImageIO;

public class ImageLoader {

    private static final String IMAGE_FOLDER = "apps/images";
    private static final Map<String, Image> images = new LinkedHashMap<>();

    private ImageLoader() {
    }

    /**
     * @return the image of a file, or of a class-path resource of that name; null when there is
     *         neither
     */
    public static Image loadImage(String path) {
        return new File(path).isFile() ? Resources.loadImageFile(path) : Resources.loadImageResource(path);
    }

    public static void printSummary() {
        List<String> files = listFiles();
        long sketches = files.stream().filter(f -> f.endsWith(".svg")).count();
        System.out.println("Resources in " + IMAGE_FOLDER + ": " + files.size() + " files, "
            + loadImages().size() + " images, " + sketches + " sketches, " + usedBytes() + " bytes decoded");
    }

    public static void printImageDetails() {
        loadImages().forEach((name, image) -> System.out.println(name + ": " + image.getWidth(null) + " x "
            + image.getHeight(null) + (image instanceof BufferedImage ? ", type " + ((BufferedImage) image).getType() : "")));
    }

    public static void printSupportDetails() {
        System.out.println("Readable image formats: " + String.join(", ", ImageIO.getReaderFormatNames()));
        System.out.println("Writable image formats: " + String.join(", ", ImageIO.getWriterFormatNames()));
    }

    public static void printUsage() {
        loadImages().forEach((name, image) -> System.out.println(name + ": " + bytesOf(image) + " bytes"));
        System.out.println("Total: " + usedBytes() + " bytes");
    }

    public static void printFiles() {
        listFiles().forEach(System.out::println);
    }

    public static void printImages() {
        loadImages().keySet().forEach(System.out::println);
    }

    public static void printSketches() {
        listFiles().stream().filter(f -> f.endsWith(".svg")).forEach(System.out::println);
    }

    private static long usedBytes() {
        return loadImages().values().stream().mapToLong(ImageLoader::bytesOf).sum();
    }

    private static long bytesOf(Image image) {
        return Math.max(0, image.getWidth(null)) * (long) Math.max(0, image.getHeight(null)) * 4L;
    }

    private static synchronized Map<String, Image> loadImages() {
        if (images.isEmpty()) {
            for (String file : listFiles()) {
                try (InputStream in = Resources.openResource(file)) {
                    BufferedImage image = in == null ? null : ImageIO.read(in);
                    if (image != null) {
                        images.put(file, image);
                    }
                } catch (IOException ex) {
                    ErrorLogger.log(ErrorLogger.WARNING, "Cannot read " + file);
                }
            }
        }
        return images;
    }

    /**
     * @return the resource paths under the image folder, sorted
     */
    private static List<String> listFiles() {
        List<String> files = new ArrayList<>();
        URL url = Resources.getResource(IMAGE_FOLDER);
        try {
            if (url == null) {
                return files;
            } else if ("file".equals(url.getProtocol())) {
                collect(new File(url.toURI()), IMAGE_FOLDER, files);
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                    JarEntry entry = entries.nextElement();
                    if (!entry.isDirectory() && entry.getName().startsWith(IMAGE_FOLDER + "/")) {
                        files.add(entry.getName());
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ErrorLogger.WARNING, "Cannot list " + IMAGE_FOLDER + ": " + ex);
        }
        Collections.sort(files);
        return files;
    }

    private static void collect(File dir, String path, List<String> files) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    collect(child, path + "/" + child.getName(), files);
                } else {
                    files.add(path + "/" + child.getName());
                }
            }
        }
    }
}
