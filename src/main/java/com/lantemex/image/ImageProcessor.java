/*
 * Abstract step that turns a source image path into a result path.
 */
package com.lantemex.image;

public abstract class ImageProcessor {
    public abstract String process(String srcPath);
}
