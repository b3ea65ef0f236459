/*
 * Renders a small inline XML document through the application's rta.xsl into memory. It then
 * checks that the text PDFBox extracts from the PDF contains the student name.
 */
package com.caltelix.tsysfop.pdf;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

public class PDFEngineTest {
    @Test
    public void render() throws Exception {
        PDFEngine pdf=new PDFEngine();
        pdf.setXmlSource(new StringReader("<dades><nomalumne>Anna Puig</nomalumne><referencia/></dades>"));
        pdf.setXslSource(new File("src/main/webapp/WEB-INF/rta.xsl"));
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        // Both sources must be set before render, which writes the whole PDF to the byte buffer.
        pdf.render(out);
        try (PDDocument doc=PDDocument.load(out.toByteArray())) {
            assertTrue(new PDFTextStripper().getText(doc).contains("Anna Puig"));
        }
    }
}
