/*
 * Turns one HTTP request into a PDF written straight to the response. process creates a fresh
 * RtaData, getDatos copies the request parameters into it and into xslName, then, if referencia is
 * non-empty, a barcode JPEG is written under the pathjpg folder before RtaData.genXML and the
 * stylesheet named by the xsl parameter feed PDFEngine. Both file paths go through dins, which
 * rejects any path that does not resolve inside the folder configured under its key in the
 * properties bundle.
 */
package com.caltelix.rta;

import com.caltelix.tsysfop.barcode.GenBarCode;
import com.caltelix.tsysfop.pdf.PDFEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Rta2PdfAction {
    RtaData rd;
    String xslName;
    /**
     * Each setter gets the request parameter of the same name, and an absent parameter yields
     * null. rd must already exist, which is why process creates it before calling this.
     */
    private void getDatos(HttpServletRequest request){
        rd.setNomimpres(request.getParameter("nomimpres"));
        rd.setNomalumne(request.getParameter("nomalumne"));
        rd.setDni(request.getParameter("dni"));
        rd.setTitdattit(request.getParameter("titdattit"));
        rd.setDatatit(request.getParameter("datatit"));
        rd.setTitnumense(request.getParameter("titnumense"));
        rd.setMuniense(request.getParameter("muniense"));
        rd.setNomcentre(request.getParameter("nomcentre"));
        rd.setCodicen(request.getParameter("codicen"));
        rd.setMunicipi(request.getParameter("municipi"));
        rd.setEso(request.getParameter("eso"));
        rd.setRefereso(request.getParameter("refereso"));
        rd.setFn2(request.getParameter("fn2"));
        rd.setTiptitol(request.getParameter("tiptitol"));
        rd.setTipustitol(request.getParameter("tipustitol"));
        rd.setNomtitol(request.getParameter("nomtitol"));
        rd.setCodiense(request.getParameter("codiense"));
        rd.setTipuspaga(request.getParameter("tipuspaga"));
        rd.setCirref(request.getParameter("cirref"));
        rd.setEmissora(request.getParameter("emissora"));
        rd.setReferencia(request.getParameter("referencia"));
        rd.setDatafi(request.getParameter("datafi"));
        rd.setImporte(request.getParameter("importe"));
        rd.setCodi(request.getParameter("codi"));
        xslName=request.getParameter("xsl");
    }
    /** El fitxer del camí, si és dins la carpeta que properties dona amb la clau */
    private File dins(String clau,String cami) throws IOException {
        // Canonical form resolves .. and symbolic links, so for folder /srv/x the path
        // /srv/x/../y.xsl becomes /srv/y.xsl and fails the test below.
        File f=new File(cami).getCanonicalFile();
        // The trailing separator stops a sibling such as /srv/xy from matching folder /srv/x; the
        // folder path itself also fails, since it lacks that separator.
        if (!f.getPath().startsWith(new File(ResourceBundle.getBundle("properties").getString(clau)).getCanonicalPath()+File.separator))
            throw new IOException(cami+" és fora de "+clau);
        return f;
    }
    public void process(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
        OutputStream out=response.getOutputStream();
        PDFEngine pdf=new PDFEngine();
        rd=new RtaData();
        getDatos(request);
        try{
            // The barcode encodes codi, while referencia only names the file: referencia 123 is
            // appended to the pathjpg value to give 123.jpg.
            if (!rd.getReferencia().equals("")){
                FileOutputStream jpg=new FileOutputStream(dins("pathjpg",ResourceBundle.getBundle("properties").getString("pathjpg")+rd.getReferencia()+".jpg"));
                GenBarCode gbc=new GenBarCode();
                gbc.setCodi(rd.getCodi());
                gbc.setHeight(70);
                gbc.setWidth(310);
                gbc.process(jpg);
                jpg.close();
            }
            pdf.setXmlSource(rd.genXML());
            // xslName is resolved against the working directory, not against pathxsl, so it has to
            // be a path that lands inside that folder.
            pdf.setXslSource(new FileReader(dins("pathxsl",xslName)));
            pdf.render(out);
        } catch (Exception ex){ throw new ServletException(ex.toString()); }
        out.close();
    }
}
