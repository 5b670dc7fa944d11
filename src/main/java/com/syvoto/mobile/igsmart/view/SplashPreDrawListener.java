/*
 * Chooses where the app goes once the splash content is about to draw: the home screen when
 * UserRepository reports a logged-in user, otherwise the login screen in a fresh task.
 */
package com.syvoto.mobile.igsmart.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.syvoto.mobile.igsmart.db.repo.UserRepository;
import com.syvoto.mobile.igsmart.view.auth.LoginActivity;
import com.syvoto.mobile.igsmart.view.home.DocumentBottomSheets;

public final class SplashPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   public final SplashActivity activity;
   public final View view;

   public SplashPreDrawListener(SplashActivity activity, View view) {
      this.activity = activity;
      this.view = view;
   }

   // Opens the home page when a user is logged in, otherwise the login page
   @Override
   public final boolean onPreDraw() {
      UserRepository repository = UserRepository.INSTANCE;
      Context context = this.activity;
      Intent intent;
      if (repository.isLogged(context)) {
         intent = DocumentBottomSheets.createHomeIntent(context);
      } else {
         // NEW_TASK with CLEAR_TASK removes the splash and any earlier activities from the task,
         // so Back cannot return to them.
         intent = (new Intent(context, LoginActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      }

      // Removed before starting the activity so a later pre-draw pass cannot launch it again;
      // returning true lets the frame draw.
      this.view.getViewTreeObserver().removeOnPreDrawListener(this);
      context.startActivity(intent);
      return true;
   }
}
