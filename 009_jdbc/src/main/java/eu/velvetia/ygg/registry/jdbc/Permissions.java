/*
 * Holds a row's owner uid, group gid and permission digits, and decides whether a caller may read,
 * write or execute using Unix-style rwx bits. withPermissions must run before isAllowed, since it
 * turns the octal-looking decimal into the flags that the checks test.
 */
package eu.velvetia.ygg.registry.jdbc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Permissions {

	public static final int DEFAULT_PERMISSIONS = 744;
	private static final Logger log = LoggerFactory.getLogger(Permissions.class);

	private int permissions;
	private int flags;
	private String uid;
	private String gid;

	private static final byte MASK_READ = 0x04;
	private static final byte MASK_WRITE = 0x02;
	private static final byte MASK_EXECUTE = 0x01;

	private static final int RSHIFT_USER = 6;
	private static final int RSHIFT_GROUP = 3;

	public enum Operation {
		READ, WRITE, EXECUTE
	};

	public String getGid() {
		return gid;
	}

	public int getPermissions() {
		return permissions;
	}

	public String getUid() {
		return uid;
	}

	public Permissions withGid(String gid) {
		this.gid = gid;
		return this;
	}

	public Permissions withUid(String uid) {
		this.uid = uid;
		return this;
	}

	public Permissions withPermissions(int permissions) {
		this.permissions = permissions;
		// Decimal 744 is reparsed as octal 744, giving flags 484 (binary 111100100); a digit of 8
		// or 9 throws NumberFormatException.
		this.flags = Integer.parseInt("" + permissions, 8);
		log.debug("permissions set to, octal:{}, decimal:{}", permissions, flags);
		return this;
	}

	boolean isAllowed(Operation operation, final String uid, final String gid) {
		boolean result = false;
		// An owner named nouser or a group named nogroup, in any letter case, never matches;
		// neither does a null on either side.
		final boolean isOwner = ((this.uid != null) && !this.uid.equalsIgnoreCase("nouser") && (uid != null)
				&& this.uid.equals(uid));
		final boolean isGroupOwner = ((this.gid != null) && !this.gid.equalsIgnoreCase("nogroup") && (gid != null)
				&& this.gid.equals(gid));

		// Each check runs only while result is false, so the owner, group and other bits are ORed.
		// With 744, a group member asking for WRITE gets 484>>3=60 and 60&2=0, then the other bits
		// give 484&2=0, so the result is false. Asking for READ gives 60&4=4, so the result is
		// true.
		if (!result && isOwner && Operation.READ.equals(operation)) {
			result = (((this.flags >> RSHIFT_USER) & MASK_READ) == MASK_READ);
		}
		if (!result && isOwner && Operation.WRITE.equals(operation)) {
			result = (((this.flags >> RSHIFT_USER) & MASK_WRITE) == MASK_WRITE);
		}
		if (!result && isOwner && Operation.EXECUTE.equals(operation)) {
			result = (((this.flags >> RSHIFT_USER) & MASK_EXECUTE) == MASK_EXECUTE);
		}
		if (!result && isGroupOwner && Operation.READ.equals(operation)) {
			result = (((this.flags >> RSHIFT_GROUP) & MASK_READ) == MASK_READ);
		}
		if (!result && isGroupOwner && Operation.WRITE.equals(operation)) {
			result = (((this.flags >> RSHIFT_GROUP) & MASK_WRITE) == MASK_WRITE);
		}
		if (!result && isGroupOwner && Operation.EXECUTE.equals(operation)) {
			result = (((this.flags >> RSHIFT_GROUP) & MASK_EXECUTE) == MASK_EXECUTE);
		}
		if (!result && Operation.READ.equals(operation)) {
			result = ((this.flags & MASK_READ) == MASK_READ);
		}
		if (!result && Operation.WRITE.equals(operation)) {
			result = ((this.flags & MASK_WRITE) == MASK_WRITE);
		}
		if (!result && Operation.EXECUTE.equals(operation)) {
			result = ((this.flags & MASK_EXECUTE) == MASK_EXECUTE);
		}

		return result;

	}
}
