/*
 * Runs the web application from src/main/webapp, as web.xml configures it, in an embedded Jetty
 * shared by all tests. It is started once before the tests and stopped once after them. Each test
 * sends real HTTP requests through get or postRta. Barcodes are checked by decoding images with
 * ZXing, and PDF bodies by extracting their text with PDFBox.
 */
package com.caltelix.rta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * L'aplicació tal com la munta web.xml, en un Jetty sobre un port lliure
 */
public class WebAppTest {
    static Server server;
    static String base;
    /**
     * Form fields that postRta fills, each with the value "<field> Martí". This lets rta2Pdf check
     * every field separately and also checks that a non-ASCII letter survives.
     */
    static final String[] CAMPS={"nomimpres","nomalumne","dni","titdattit","datatit","titnumense","muniense",
        "nomcentre","codicen","municipi","eso","refereso","fn2","tiptitol","tipustitol","nomtitol","codiense",
        "tipuspaga","cirref","emissora","datafi","importe"};
    static final String XSL="src/main/webapp/WEB-INF/rta.xsl";

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port.
        server=new Server(0);
        server.setHandler(new WebAppContext("src/main/webapp","/"));
        server.start();
        // The real port is only known after start(), so base must be built here, before any
        // request is sent.
        base="http://localhost:"+((ServerConnector)server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    static HttpResponse<byte[]> get(String path) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base+path)).build(),HttpResponse.BodyHandlers.ofByteArray());
    }

    static HttpResponse<byte[]> postRta(String xsl,String referencia,String codi) throws Exception {
        // xsl, referencia and codi are sent as given, without URL encoding, so tests can pass
        // paths such as "../x" unchanged.
        StringBuilder form=new StringBuilder("xsl="+xsl+"&referencia="+referencia+"&codi="+codi);
        // With UTF-8, "í" is sent as %C3%AD.
        for (String camp : CAMPS) form.append("&"+camp+"="+URLEncoder.encode(camp+" Martí","UTF-8"));
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base+"/rta2pdf"))
            .header("Content-Type","application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(),HttpResponse.BodyHandlers.ofByteArray());
    }

    static String decode(BufferedImage img) throws Exception {
        // MultiFormatReader does not fix the symbology, and decode throws if no barcode is found,
        // which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(img)))).getText();
    }

    static String text(byte[] pdf) throws Exception {
        // The try-with-resources closes the loaded document after its text is read.
        try (PDDocument doc=PDDocument.load(pdf)) { return new PDFTextStripper().getText(doc); }
    }

    @Test
    public void genBarCode() throws Exception {
        // The first parameter name is the percent-encoded UTF-8 form of a non-ASCII name; it sets
        // the height (70) and amplada sets the width (310).
        HttpResponse<byte[]> r=get("/genbarcode?al%C3%A7ada=70&amplada=310&codi=90502812345678901234");
        assertEquals(200,r.statusCode());
        assertEquals("image/jpeg",r.headers().firstValue("Content-Type").get());
        BufferedImage img=ImageIO.read(new ByteArrayInputStream(r.body()));
        assertEquals(310,img.getWidth());
        assertEquals(70,img.getHeight());
        assertEquals("90502812345678901234",decode(img));
        // An empty codi gives no barcode, so the server answers 500.
        assertEquals(500,get("/genbarcode?al%C3%A7ada=70&amplada=310&codi=").statusCode());
    }

    @Test
    public void rta2Pdf() throws Exception {
        File jpg=new File(ResourceBundle.getBundle("properties").getString("pathjpg")+"TEST4711.jpg");
        jpg.delete();
        HttpResponse<byte[]> r=postRta(XSL,"TEST4711","1234567890");
        assertEquals(200,r.statusCode());
        assertEquals("application/pdf",r.headers().firstValue("Content-Type").get());
        String text=text(r.body());
        for (String camp : CAMPS) assertTrue(camp,text.contains(camp+" Martí"));
        assertTrue(text.contains("TEST4711"));
        // Decoding the stored image proves the codi value was encoded and written to disk.
        assertEquals("1234567890",decode(ImageIO.read(jpg)));
    }

    @Test
    public void rta2PdfSenseReferencia() throws Exception {
        // With an empty reference the name would be just ".jpg". The test asserts no such file
        // appears, though the PDF is still produced.
        File jpg=new File(ResourceBundle.getBundle("properties").getString("pathjpg")+".jpg");
        jpg.delete();
        HttpResponse<byte[]> r=postRta(XSL,"","1234567890");
        assertEquals(200,r.statusCode());
        assertTrue(text(r.body()).contains("nomalumne Martí"));
        assertFalse(jpg.exists());
    }

    @Test
    public void rta2PdfForaDeCarpeta() throws Exception {
        // Paths outside the application folders must be refused.
        File xsl=new File("target/rta.xsl"),jpg=new File(System.getProperty("user.home"),"FORA.jpg");
        Files.copy(new File(XSL).toPath(),xsl.toPath(),StandardCopyOption.REPLACE_EXISTING);
        // A copy of the stylesheet placed under target is rejected with 500.
        assertEquals(500,postRta(xsl.getPath(),"","1234567890").statusCode());
        jpg.delete();
        // For a home of /home/u the reference is "../home/u/FORA". The server must answer 500 and
        // must not create FORA.jpg there.
        assertEquals(500,postRta(XSL,".."+jpg.getAbsolutePath().replace(".jpg",""),"1234567890").statusCode());
        assertFalse(jpg.exists());
    }
}
