/*
 * Part of the stand-in for the club's server, the restaurant-search API, the places API and the
 * YouTube Data API playlist-items call (see StubServer): makes the small PNG images and PDF files
 * it serves for the seeded photos, logos, invitations, thumbnails and documents, so no binaries
 * are shipped.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes a 32x32 PNG in one colour taken from the file name, and a one-page PDF showing the name.
 */
final class Media {
    private static final int SIZE = 32;

    private Media() {
    }

    static byte[] png(String name) {
        int rgb = name.hashCode() & 0xFFFFFF;
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
            for (int y = 0; y < SIZE; y++) {
                deflater.write(0);
                for (int x = 0; x < SIZE; x++) {
                    deflater.write(rgb >> 16);
                    deflater.write(rgb >> 8);
                    deflater.write(rgb);
                }
            }
            deflater.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(SIZE);
            h.writeInt(SIZE);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt(data.length);
        d.write(typeBytes);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 20 70 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<</Type/Catalog/Pages 2 0 R>>",
                "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 144]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
