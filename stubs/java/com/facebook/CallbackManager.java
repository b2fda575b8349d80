// Stand-in for the Facebook SDK's callback manager: each activity result handed to it is logged under
// the tag FacebookSdk; none is a Facebook sign-in here.
package com.facebook;

import android.content.Intent;
import android.util.Log;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return (requestCode, resultCode, data) -> {
				Log.i("FacebookSdk", "onActivityResult " + requestCode + " " + resultCode);
				return false;
			};
		}
	}
}
