/*
 * Stand-in for the files of the app's backend: the lecture media, courseware and pictures that the
 * stub server (stubserver.StubServer) serves, made here as small files.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

final class Media {
    private Media() {}

    /** Placeholder bytes of a video lecture (no video encoder here): a fixed text block of the lecture, 4 KB. */
    static byte[] video(String lectureId) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 4096) sb.append("stub video of lecture ").append(lectureId).append('\n');
        return sb.substring(0, 4096).getBytes(StandardCharsets.US_ASCII);
    }

    /** Two seconds of a 440 Hz square wave: 8 kHz, 8 bit, mono WAV. */
    static byte[] wav() {
        int n = 16000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, 36 + n, 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        le(out, 16, 4);
        le(out, 1, 2);       // PCM
        le(out, 1, 2);       // mono
        le(out, 8000, 4);    // sample rate
        le(out, 8000, 4);    // byte rate
        le(out, 1, 2);       // block align
        le(out, 8, 2);       // bits per sample
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, n, 4);
        for (int i = 0; i < n; i++) out.write(i * 880 / 8000 % 2 == 0 ? 160 : 96);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(v >> (8 * i) & 0xff);
    }

    /** A one-page PDF that shows one line of (ASCII) text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 14 Tf 20 50 Td (" + text + ") Tj ET";
        String[] objects = {
                "<</Type/Catalog/Pages 2 0 R>>",
                "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 400 100]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A 64x64 PNG in one colour taken from the name, so different pictures look different. */
    static byte[] png(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
