/*
 * Groups six private string fields (two keys, a file path, chunk offset and size, and a version),
 * each starting as an empty string.
 */
package com.SoapClient;

class GetFileProperty {

        private String serverKey = "";
        private String hardwareKey = "";
        private String filePath = "";
        private String chunkOffset = "";
        private String chunkSize = "";
        private String version = "";

        public GetFileProperty() {}
}
