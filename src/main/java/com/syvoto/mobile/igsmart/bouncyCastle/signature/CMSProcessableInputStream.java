/*
 * Adapts an InputStream to Bouncy Castle's CMSTypedData so a document can be streamed into CMS
 * generation without first loading it into memory. The one-argument constructor tags the content
 * as plain id-data. write copies the whole stream to the target and then closes the source, so the
 * content can be written only once.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.signature;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.cms.CMSTypedData;

public final class CMSProcessableInputStream implements CMSTypedData {
    private final ASN1ObjectIdentifier contentType;
    private final InputStream inputStream;

    public CMSProcessableInputStream(InputStream inputStream) {
        this(new ASN1ObjectIdentifier(CMSObjectIdentifiers.data.getId()), inputStream);
    }

    public CMSProcessableInputStream(ASN1ObjectIdentifier contentType, InputStream inputStream) {
        this.contentType = contentType;
        this.inputStream = inputStream;
    }

    public Object getContent() {
        return this.inputStream;
    }

    public ASN1ObjectIdentifier getContentType() {
        return this.contentType;
    }

    public void write(OutputStream to) {
        try {
            this.copy(this.inputStream, to);
            this.inputStream.close();
        } catch (IOException exception) {
            // An IOException from reading, writing or closing is rethrown unchanged, even though
            // write declares no checked exception.
            throw sneakyThrow(exception);
        }
    }

    private long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0L;

        int n;
        // Reads chunks of up to 4096 bytes until read returns -1, and adds each chunk's size to
        // the count only after that chunk is written.
        for(; -1 != (n = input.read(buffer)); count += (long)n) {
            output.write(buffer, 0, n);
        }

        return count;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
