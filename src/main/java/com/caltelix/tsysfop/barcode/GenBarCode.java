package com.caltelix.tsysfop.barcode;

import java.io.OutputStream;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

/**
 * Clase GenBarCode
 * Genera el codi de barres (Code 128) d'un codi com a imatge JPEG
 * sobre un stream d'escriptura
 */
public class GenBarCode {
    /**
     * These are set through the setters before process is called; height and width stay at zero
     * until then.
     */
    String codi;
    int height,width;
    /**
     * Escriu la imatge JPEG del codi de barres, de width x height pixels.
     *
     * @param   out OutputStream amb la imatge JPEG
     */
    public void process(OutputStream out) throws Exception {
        // An empty codi makes the encoder throw; through the servlet that shows up as a 500.
        BitMatrix matriu=new Code128Writer().encode(codi,BarcodeFormat.CODE_128,width,height);
        MatrixToImageWriter.writeToStream(matriu,"jpg",out);
        // The stream is flushed but not closed, so the caller still owns it.
        out.flush();
    }

    public void setCodi(String codi) {
        this.codi = codi;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
