/*
 * Backend stand-in for tests and runs (not the real server): the mail it would send is written to
 * files instead, so a user of the stand-in (or a test) can read it.
 *
 * Format. Each mail is one UTF-8 text file in <dataDir>/mail, named
 *     NNNN-<kind>-<recipient>.txt
 * NNNN counts up from 0001 in sending order (after any files already there), <kind> is "invite"
 * (invite token: shop registration, new staff), "password" (ResetPassword) or "export-sheet"
 * (SendExportSheetViaMail), and <recipient> is the address with characters other than letters,
 * digits, '@', '.', '_' and '-' replaced by '_'. The file holds header lines "Name: value", an empty
 * line, then the body:
 *     To: someone@example.com
 *     Subject: ...
 *     Kind: invite
 *     Token: K7QX2M9A               (invite mails: the invite token)
 *     Password: 4TR8ZQ2N            (password mails: the new password)
 *     Attachment: NNNN-export-sheet-someone@example.com.pdf   (export-sheet mails: the PDF, beside it)
 *
 *     body text
 */
package stub.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class Mailbox {
    private final File dir;
    private int count;

    Mailbox(File dir) {
        this.dir = dir;
        dir.mkdirs();
        String[] existing = dir.list((d, name) -> name.endsWith(".txt"));
        count = existing == null ? 0 : existing.length;
    }

    /** Writes the mail (and its PDF attachment, if any) and returns the mail file. */
    synchronized File send(String to, String kind, String subject, Map<String, String> headers, String body,
            byte[] pdf) {
        count++;
        String base = String.format("%04d-%s-%s", count, kind, to.replaceAll("[^A-Za-z0-9@._-]", "_"));
        StringBuilder text = new StringBuilder();
        text.append("To: ").append(to).append('\n');
        text.append("Subject: ").append(subject).append('\n');
        text.append("Kind: ").append(kind).append('\n');
        headers.forEach((name, value) -> text.append(name).append(": ").append(value).append('\n'));
        try {
            if (pdf != null) {
                Files.write(new File(dir, base + ".pdf").toPath(), pdf);
                text.append("Attachment: ").append(base).append(".pdf\n");
            }
            text.append('\n').append(body);
            File file = new File(dir, base + ".txt");
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException e) {
            throw new BackendServer.HttpError(500, "Cannot write the mail: " + e);
        }
    }
}
