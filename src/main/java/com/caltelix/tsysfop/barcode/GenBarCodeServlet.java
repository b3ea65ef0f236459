/*
 * Serves a barcode JPEG whose code and size come from the request parameters codi, amplada and the
 * height parameter. GET and POST both go to processRequest, which renders the whole image into
 * memory first and only then writes it to the response.
 */
package com.caltelix.tsysfop.barcode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase GenBarCodeServlet
 * Registra un codi de barres sobre un objecte HTTP Response
 * Permet la utilització amb servlets o JSPs generadors de contingut JPEG
 */
public class GenBarCodeServlet extends HttpServlet {
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                String height,width,codi;
                int h,w;
                height=request.getParameter("al\u00e7ada");
                width=request.getParameter("amplada");
                codi=request.getParameter("codi");
                
                // A missing or non-numeric size makes parseInt throw NumberFormatException before
                // the content type is set, and that exception reaches the container unwrapped.
                h=Integer.parseInt(height);
                w=Integer.parseInt(width);
                
                response.setContentType("image/jpeg");
                GenBarCode g=new GenBarCode();
                try{
                    g.setCodi(codi);
                    g.setHeight(h);
                    g.setWidth(w);
                    g.process(out);
                } catch (Exception ex) { throw new ServletException(ex.toString()); }
                out.close();
                
                // Because of the buffering, a failure inside process ends as a ServletException
                // before any image bytes reach the client.
                response.getOutputStream().write(out.toByteArray());
                
    }
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
                throws ServletException, IOException {
            processRequest(request, response);
    }
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
                throws ServletException, IOException {
            processRequest(request, response);
    }
}
