/*
 * Serves the enrolment receipt as a PDF: GET and POST both go through processRequest, which sets
 * the PDF content type and hands the request and response to a new Rta2PdfAction.
 */
package com.caltelix.rta;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase Rta2PdfServlet
 * Torna el resguard d'inscripció en PDF a través de Rta2PdfAction
 */
public class Rta2PdfServlet extends HttpServlet {
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
                // The type is set before the action runs so it is already in place when the action
                // starts writing the body.
                response.setContentType("application/pdf");
                new Rta2PdfAction().process(request, response);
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
