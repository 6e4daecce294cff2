/*
 * Starts a background download of a fixed PDF address as soon as the view is created.
 * PdfDownloadTask opens an HTTPS connection and returns a buffered stream of the response body. It
 * returns null instead on a non-200 status or an I/O error. AsyncTask then hands that result to
 * onPostExecute on the main thread.
 */
package com.daltetro.daltetro.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.daltetro.daltetro.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class PdfListFragment extends Fragment {
    String pdfUrl = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_list, container, false);
        new PdfDownloadTask().execute(pdfUrl);
        return view;
    }

    class PdfDownloadTask extends AsyncTask<String, Void, InputStream> {

        /**
         * Only args[0] is read. The cast requires an https address, because a plain http URL
         * yields a connection of another type.
         */
        protected InputStream doInBackground(String... args) {
            InputStream input = null;
            try {
                URL url = new URL(args[0]);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url
                        .openConnection();
                // getResponseCode() sends the request and waits for the status, so the network
                // round trip happens here. Only status 200 yields a stream.
                if (urlConnection.getResponseCode() == 200) {
                    // if response code = 200 ok
                    input = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    // if response code = 404, 500 etc
                    return null;
                }

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return input;
        }

        @Override
        protected void onPostExecute(InputStream result) {
        }

    }

}
