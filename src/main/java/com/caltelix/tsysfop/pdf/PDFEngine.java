/*
 * Renders a PDF in two stages without temporary files. render compiles the stylesheet in xslSource
 * and transforms xmlSource into XSL-FO held in a byte array, then hands that FO to the FOP Driver,
 * which writes the PDF to the caller's stream. Both sources have to be set through the overloaded
 * setters before render, and a source built on a stream or reader is consumed by one render.
 */
package com.caltelix.tsysfop.pdf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.Driver;
import org.apache.fop.apps.FOPException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;

/**
 * Clase PDFEngine
 * Genera una stream PDF sense necessitat de desar fisicament cap document
 */
public class PDFEngine {
    /**
     * Set by the setters and read only in render; each is null until a setter runs.
     */
    StreamSource xslSource,xmlSource;
    Transformer transformer = null;
    /**
     * Bolca el resultat de la transformació en un format PDF sobre un stream
     * d'escriptura.
     *
     * @param   out OutputStream amb la informació en PDF
     */
    public void render(OutputStream out) throws TransformerConfigurationException, FileNotFoundException, TransformerException, IOException, SAXException, SAXNotRecognizedException, FOPException {
        
        TransformerFactory tfactory = TransformerFactory.newInstance();

        // A new factory and a freshly compiled stylesheet on every call, so each render uses the
        // current xslSource.
        Transformer transformer =  tfactory.newTransformer(xslSource);
        
        // The FO goes to memory first, so out receives nothing unless the XSLT step succeeds.
        ByteArrayOutputStream fopfile=new ByteArrayOutputStream();
        transformer.transform(xmlSource,new StreamResult(fopfile));
       
        fopfile.flush();
        fopfile.close();
        
        InputSource insrc=new InputSource(new ByteArrayInputStream(fopfile.toByteArray()));
        buildPDFFromFO(insrc,out);    
        
    }
    private void buildPDFFromFO(InputSource in,OutputStream out) throws SAXException, SAXNotRecognizedException, IOException, FOPException {
        // FOP parses the FO bytes itself, and the renderer has to be chosen before run.
        Driver drvr = new Driver(in,out);
        
        drvr.setRenderer( Driver.RENDER_PDF );
        drvr.run();
        // out is flushed but not closed; closing is left to the caller, as Rta2PdfAction does
        // after render.
        out.flush();
    }

    public void setXslSource(StreamSource xslSource) {
        this.xslSource = xslSource;
    }

    public void setXslSource(File f) {
        this.xslSource = new StreamSource(f);
    }

    public void setXslSource(InputStream inputStream) {
        this.xslSource = new StreamSource(inputStream);
    }

    public void setXslSource(Reader reader) {
        this.xslSource = new StreamSource(reader);
    }

    /**
     * systemId is a URI or file path that the transformer opens only when render runs.
     */
    public void setXslSource(String systemId) {
        this.xslSource = new StreamSource(systemId);
    }

    public void setXmlSource(StreamSource xmlSource) {
        this.xmlSource = xmlSource;
    }
    public void setXmlSource(File f) {
        this.xmlSource = new StreamSource(f);
    }

    public void setXmlSource(InputStream inputStream) {
        this.xmlSource = new StreamSource(inputStream);
    }

    public void setXmlSource(Reader reader) {
        this.xmlSource = new StreamSource(reader);
    }

    public void setXmlSource(String systemId) {
        this.xmlSource = new StreamSource(systemId);
    }
}
