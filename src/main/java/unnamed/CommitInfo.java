/*
 * Copies the id, full message and author name, email and time out of a JGit RevCommit for display
 * in commit lists. Dates print through one formatter shared by all instances. It is built from the
 * MDY_ABBR date pattern and the HR12 time pattern joined by a space; the other enum entries supply
 * alternative patterns.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.revwalk.RevCommit;

public class CommitInfo {
	public enum DatePattern {
		MDY("12/23/2024", "MM/dd/yyyy"),
		DMY("23/12/2024", "dd/MM/yyyy"),
		MDY_ABBR("Dec 23 2024", "MMM dd yyyy"),
		DMY_ABBR("23 Dec 2024", "dd MMM yyyy");

		private String label;
		private String format;

		DatePattern(String fillerDate, String format) {
			this.label = fillerDate;
			this.format = format;
		}

		public String getFormat() {
			return this.format;
		}
	}

	public enum TimePattern {
		HR12("12-Hour", "hh:mm:ss aa"),
		HR24("24-Hour", "HH:mm:ss");

		private String label;
		private String format;

		TimePattern(String label, String format) {
			this.label = label;
			this.format = format;
		}

		public String getFormat() {
			return this.format;
		}
	}

	private static final String dateTimePattern = DatePattern.MDY_ABBR.getFormat()+" "+TimePattern.HR12.getFormat();
	private static final DateFormat dateFormat = new SimpleDateFormat(dateTimePattern);

	private ObjectId id;
	private Date date;
	private String authorName;
	private String authorEmail;
	private String message;

	public CommitInfo(RevCommit rev) {
		this.id = rev.getId();
		this.message = rev.getFullMessage();

		PersonIdent author = rev.getAuthorIdent();
		this.authorName = author.getName();
		this.authorEmail = author.getEmailAddress();
		// The time shown is the author's, not the committer's.
		this.date = author.getWhen();
	}

	public ObjectId getId() {
		return this.id;
	}

	public String getFormattedDate() {
		return dateFormat.format(date);
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getMessage() {
		return this.message;
	}

	@Override
	public String toString() {
		// Trimming removes a message's leading and trailing newlines so they do not break the
		// one-line form.
		return "["+dateFormat.format(date) + "] ["+authorName+"] "+message.trim();
	}

	@Override 
	public boolean equals(Object o) {
		if(o instanceof CommitInfo) {
			CommitInfo other = (CommitInfo) o;
			// Two instances are equal when their commit ids have the same hex name.
			return id.getName().equals(other.getId().getName());
		} 
		return false;
	}

	@Override
	public int hashCode() {
		return id.getName().hashCode();
	}
}
