/*
 * Maps Android layout resource ids to generated view-binding classes. A static SparseIntArray
 * turns each of 50 layout resource ids into a dense local number from 1 to 50. getDataBinder(View)
 * switches on that number, checks that the root view's tag equals the expected "layout/<name>_0"
 * string, and constructs the matching binding. A null tag or a wrong tag throws, and a layout id
 * missing from the table returns null. The array overload only checks the first view's tag and
 * returns null on every path that doesn't throw, while collectDependencies reports a single
 * further mapper from the data binding base adapters package.
 */
package com.pelsaza.mubert;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnboardingFragmentBinding;
import unnamed.ItemRvSecretBinding;
import unnamed.MegafonAuthActivityBinding;
import unnamed.FragntPlayerViewBinding;
import unnamed.OnBoardingActivityBinding;
import unnamed.SplashFragmentBinding;
import unnamed.MainFragmentBinding;
import unnamed.RatePopupLayoutBinding;
import unnamed.MegafonCardFragmentBinding;
import unnamed.PromoCodeNewFragmentBinding;
import unnamed.ChangePasswordFragmentBinding;
import unnamed.DeleteFragmentBinding;
import unnamed.TimerAlertBinding;
import unnamed.MegafonCirclesBinding;
import unnamed.OnBoardingSignUpBinding;
import unnamed.PromoCodeSuccessViewBinding;
import unnamed.FragmentShareBinding;
import unnamed.CheckableItemLayoutBinding;
import unnamed.SignUpFragmentBinding;
import unnamed.VideoGenerationProgressBinding;
import unnamed.MegafonCodeFragmentBinding;
import unnamed.FragmentSingleCategoryFragmentBinding;
import unnamed.PremiumCardFragmentBinding;
import unnamed.TimerPickerViewBinding;
import unnamed.PremiumSubscriptionsBinding;
import unnamed.LoginPasswordFragmentBinding;
import unnamed.CodeVerificationFragmentBinding;
import unnamed.PurchaseItemLayoutBinding;
import unnamed.FragmentStartFragmentBinding;
import unnamed.DataBinderMapper;
import unnamed.EmptyFavesFragmentBinding;
import unnamed.DataBindingComponent;
import unnamed.PasswordFragmentBinding;
import unnamed.ItemBottomMenuBinding;
import unnamed.MainRootScreenBinding;
import unnamed.GeneralFragmentBinding;
import unnamed.AccountFragmentBinding;
import unnamed.ItemPremiumViewBinding;
import unnamed.SecretPromoCodeFragmentBinding;
import unnamed.TabLayoutBinding;
import unnamed.PlayLayoutBinding;
import unnamed.SettingsFragmentBinding;
import unnamed.ItemRvCategoriesBinding;
import unnamed.EmailFragmentBinding;
import unnamed.BottomAuthorDialogBinding;
import unnamed.MegafonPhoneFragmentBinding;
import unnamed.AboutFragmentBinding;
import unnamed.PlayPopupLayoutBinding;
import unnamed.ItemRvFavesBinding;
import unnamed.PopUpTeachFragmentBinding;
import unnamed.SettingsItemsBinding;
import unnamed.ItemRvPaidCategoriesBinding;

/**
 * Subclass of DataBinderMapper whose overrides read the shared static lookup table; it keeps no
 * per-instance state, so every instance answers the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key; 0 can
   * then mean "layout not in this table", and getDataBinder tests for that with "> 0".
   */
  private static final int LAYOUT_ABOUTFRAGMENT = 1;

  private static final int LAYOUT_ACCOUNTFRAGMENT = 2;

  private static final int LAYOUT_BOTTOMAUTHORDIALOG = 3;

  private static final int LAYOUT_CHANGEPASSWORDFRAGMENT = 4;

  private static final int LAYOUT_CHECKABLEITEMLAYOUT = 5;

  private static final int LAYOUT_CODEVERIFICATIONFRAGMENT = 6;

  private static final int LAYOUT_DELETEFRAGMENT = 7;

  private static final int LAYOUT_EMAILFRAGMENT = 8;

  private static final int LAYOUT_EMPTYFAVESFRAGMENT = 9;

  private static final int LAYOUT_FRAGMENTSHARE = 10;

  private static final int LAYOUT_FRAGMENTSINGLECATEGORYFRAGMENT = 11;

  private static final int LAYOUT_FRAGMENTSTARTFRAGMENT = 12;

  /**
   * The spelling "FRAGNTPLAYERVIEW" follows the layout resource fragnt_player_view as it stands;
   * the constant, the put below and the case label must all use this same identifier.
   */
  private static final int LAYOUT_FRAGNTPLAYERVIEW = 13;

  private static final int LAYOUT_GENERALFRAGMENT = 14;

  private static final int LAYOUT_ITEMBOTTOMMENU = 15;

  private static final int LAYOUT_ITEMPREMIUMVIEW = 16;

  private static final int LAYOUT_ITEMRVCATEGORIES = 17;

  private static final int LAYOUT_ITEMRVFAVES = 18;

  private static final int LAYOUT_ITEMRVPAIDCATEGORIES = 19;

  private static final int LAYOUT_ITEMRVSECRET = 20;

  private static final int LAYOUT_LOGINPASSWORDFRAGMENT = 21;

  private static final int LAYOUT_MAINFRAGMENT = 22;

  private static final int LAYOUT_MAINROOTSCREEN = 23;

  private static final int LAYOUT_MEGAFONAUTHACTIVITY = 24;

  private static final int LAYOUT_MEGAFONCARDFRAGMENT = 25;

  /**
   * Each constant is only used as a switch label and as a value in the lookup table, so the
   * numbers just need to be distinct and positive; their order follows the alphabetical order of
   * the layout names.
   */
  private static final int LAYOUT_MEGAFONCIRCLES = 26;

  private static final int LAYOUT_MEGAFONCODEFRAGMENT = 27;

  private static final int LAYOUT_MEGAFONPHONEFRAGMENT = 28;

  private static final int LAYOUT_ONBOARDINGACTIVITY = 29;

  private static final int LAYOUT_ONBOARDINGSIGNUP = 30;

  /**
   * ONBOARDINGFRAGMENT (31) and ONBOARDINGACTIVITY (29) differ only in spelling of the layout
   * name, and each maps to its own binding class and its own tag string.
   */
  private static final int LAYOUT_ONBOARDINGFRAGMENT = 31;

  private static final int LAYOUT_PASSWORDFRAGMENT = 32;

  private static final int LAYOUT_PLAYLAYOUT = 33;

  private static final int LAYOUT_PLAYPOPUPLAYOUT = 34;

  private static final int LAYOUT_POPUPTEACHFRAGMENT = 35;

  private static final int LAYOUT_PREMIUMCARDFRAGMENT = 36;

  private static final int LAYOUT_PREMIUMSUBSCRIPTIONS = 37;

  private static final int LAYOUT_PROMOCODENEWFRAGMENT = 38;

  private static final int LAYOUT_PROMOCODESUCCESSVIEW = 39;

  private static final int LAYOUT_PURCHASEITEMLAYOUT = 40;

  private static final int LAYOUT_RATEPOPUPLAYOUT = 41;

  private static final int LAYOUT_SECRETPROMOCODEFRAGMENT = 42;

  private static final int LAYOUT_SETTINGSFRAGMENT = 43;

  private static final int LAYOUT_SETTINGSITEMS = 44;

  private static final int LAYOUT_SIGNUPFRAGMENT = 45;

  private static final int LAYOUT_SPLASHFRAGMENT = 46;

  private static final int LAYOUT_TABLAYOUT = 47;

  private static final int LAYOUT_TIMERALERT = 48;

  private static final int LAYOUT_TIMERPICKERVIEW = 49;

  /**
   * Highest local id; the table holds 50 entries, and the switch in getDataBinder has one case for
   * each of the values 1 through 50.
   */
  private static final int LAYOUT_VIDEOGENERATIONPROGRESS = 50;

  /**
   * Initial capacity 50 equals the number of put calls in the static block, so filling the table
   * needs no resize. The map is filled once during class initialisation and only read afterwards.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(50);

  static {
    // R.layout values are generated resource ints that are neither small nor consecutive, so this
    // table converts them to compact local ids that a switch can use, e.g. R.layout.about_fragment
    // becomes 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_fragment, LAYOUT_ABOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_fragment, LAYOUT_ACCOUNTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_author_dialog, LAYOUT_BOTTOMAUTHORDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_password_fragment, LAYOUT_CHANGEPASSWORDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkable_item_layout, LAYOUT_CHECKABLEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.code_verification_fragment, LAYOUT_CODEVERIFICATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delete_fragment, LAYOUT_DELETEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.email_fragment, LAYOUT_EMAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_faves_fragment, LAYOUT_EMPTYFAVESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share, LAYOUT_FRAGMENTSHARE);
    // Keys are the resource ids, so a given layout resource can appear only once; a second put
    // with the same key would replace the earlier local id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_single_category_fragment, LAYOUT_FRAGMENTSINGLECATEGORYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_start_fragment, LAYOUT_FRAGMENTSTARTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragnt_player_view, LAYOUT_FRAGNTPLAYERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.general_fragment, LAYOUT_GENERALFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bottom_menu, LAYOUT_ITEMBOTTOMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_premium_view, LAYOUT_ITEMPREMIUMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rv_categories, LAYOUT_ITEMRVCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rv_faves, LAYOUT_ITEMRVFAVES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rv_paid_categories, LAYOUT_ITEMRVPAIDCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rv_secret, LAYOUT_ITEMRVSECRET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_password_fragment, LAYOUT_LOGINPASSWORDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment, LAYOUT_MAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_root_screen, LAYOUT_MAINROOTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.megafon_auth_activity, LAYOUT_MEGAFONAUTHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.megafon_card_fragment, LAYOUT_MEGAFONCARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.megafon_circles, LAYOUT_MEGAFONCIRCLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.megafon_code_fragment, LAYOUT_MEGAFONCODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.megafon_phone_fragment, LAYOUT_MEGAFONPHONEFRAGMENT);
    // on_boarding_activity and onboarding_fragment are separate resources with separate keys, so
    // they get different local ids (29 and 31).
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.on_boarding_activity, LAYOUT_ONBOARDINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.on_boarding_sign_up, LAYOUT_ONBOARDINGSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_fragment, LAYOUT_ONBOARDINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.password_fragment, LAYOUT_PASSWORDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.play_layout, LAYOUT_PLAYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.play_popup_layout, LAYOUT_PLAYPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_up_teach_fragment, LAYOUT_POPUPTEACHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.premium_card_fragment, LAYOUT_PREMIUMCARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.premium_subscriptions, LAYOUT_PREMIUMSUBSCRIPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_code_new_fragment, LAYOUT_PROMOCODENEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_code_success_view, LAYOUT_PROMOCODESUCCESSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_item_layout, LAYOUT_PURCHASEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rate_popup_layout, LAYOUT_RATEPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.secret_promo_code_fragment, LAYOUT_SECRETPROMOCODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment, LAYOUT_SETTINGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_items, LAYOUT_SETTINGSITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sign_up_fragment, LAYOUT_SIGNUPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_fragment, LAYOUT_SPLASHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_layout, LAYOUT_TABLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timer_alert, LAYOUT_TIMERALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timer_picker_view, LAYOUT_TIMERPICKERVIEW);
    // Last entry. Adding a layout means adding a constant, a put here and a matching case in
    // getDataBinder(View); if the put is missing, the lookup returns 0 and the method returns
    // null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_generation_progress, LAYOUT_VIDEOGENERATIONPROGRESS);
  }

  /**
   * Returns the other mappers this one depends on.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 because exactly one dependency is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because that class has the same simple name as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding for a single root view. Example: for R.layout.settings_fragment the lookup
   * yields 43, the tag must be "layout/settings_fragment_0", and a SettingsFragmentBinding is
   * returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Yields 0 for any layoutId not put in the static block, which skips the whole tag check
    // below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so an unknown layout id returns null even
      // if its view has no tag.
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag cannot be matched to a binding, so the
      // method fails at once instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch; because the table only stores values 1 to 50 and each has a
      // case, every positive local id reaches a case that either returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUTFRAGMENT: {
          // The literal is on the left so equals also works on a non-String tag; only the exact
          // string "layout/about_fragment_0" passes, and any other value, including another
          // layout's tag, reaches the throw below.
          if("layout/about_fragment_0".equals(tag)) {
            return new AboutFragmentBinding(component, view);
          }
          // The received tag is added to the message through string concatenation, so a mismatched
          // tag is shown by its toString value.
          throw new IllegalArgumentException("The tag for about_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTFRAGMENT: {
          if("layout/account_fragment_0".equals(tag)) {
            return new AccountFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for account_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMAUTHORDIALOG: {
          if("layout/bottom_author_dialog_0".equals(tag)) {
            return new BottomAuthorDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_author_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEPASSWORDFRAGMENT: {
          if("layout/change_password_fragment_0".equals(tag)) {
            return new ChangePasswordFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for change_password_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKABLEITEMLAYOUT: {
          if("layout/checkable_item_layout_0".equals(tag)) {
            return new CheckableItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for checkable_item_layout is invalid. Received: " + tag);
        }
        // Same pattern as every case: expected tag is "layout/" plus the resource name plus "_0",
        // here "layout/code_verification_fragment_0".
        case  LAYOUT_CODEVERIFICATIONFRAGMENT: {
          if("layout/code_verification_fragment_0".equals(tag)) {
            return new CodeVerificationFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for code_verification_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DELETEFRAGMENT: {
          if("layout/delete_fragment_0".equals(tag)) {
            return new DeleteFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for delete_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EMAILFRAGMENT: {
          if("layout/email_fragment_0".equals(tag)) {
            return new EmailFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for email_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYFAVESFRAGMENT: {
          if("layout/empty_faves_fragment_0".equals(tag)) {
            return new EmptyFavesFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_faves_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHARE: {
          if("layout/fragment_share_0".equals(tag)) {
            return new FragmentShareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSINGLECATEGORYFRAGMENT: {
          if("layout/fragment_single_category_fragment_0".equals(tag)) {
            return new FragmentSingleCategoryFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_single_category_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTFRAGMENT: {
          if("layout/fragment_start_fragment_0".equals(tag)) {
            return new FragmentStartFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start_fragment is invalid. Received: " + tag);
        }
        // The tag, the resource name and the binding class all keep the "fragnt" spelling;
        // renaming one without the others makes this case throw for every view.
        case  LAYOUT_FRAGNTPLAYERVIEW: {
          if("layout/fragnt_player_view_0".equals(tag)) {
            return new FragntPlayerViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragnt_player_view is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERALFRAGMENT: {
          if("layout/general_fragment_0".equals(tag)) {
            return new GeneralFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for general_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOTTOMMENU: {
          if("layout/item_bottom_menu_0".equals(tag)) {
            return new ItemBottomMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bottom_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPREMIUMVIEW: {
          if("layout/item_premium_view_0".equals(tag)) {
            return new ItemPremiumViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_premium_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRVCATEGORIES: {
          if("layout/item_rv_categories_0".equals(tag)) {
            return new ItemRvCategoriesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rv_categories is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRVFAVES: {
          if("layout/item_rv_faves_0".equals(tag)) {
            return new ItemRvFavesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rv_faves is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRVPAIDCATEGORIES: {
          if("layout/item_rv_paid_categories_0".equals(tag)) {
            return new ItemRvPaidCategoriesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rv_paid_categories is invalid. Received: " + tag);
        }
        // Tag and binding class both follow the resource name item_rv_secret; the component
        // argument is passed through to the binding unchanged.
        case  LAYOUT_ITEMRVSECRET: {
          if("layout/item_rv_secret_0".equals(tag)) {
            return new ItemRvSecretBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rv_secret is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINPASSWORDFRAGMENT: {
          if("layout/login_password_fragment_0".equals(tag)) {
            return new LoginPasswordFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for login_password_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENT: {
          if("layout/main_fragment_0".equals(tag)) {
            return new MainFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINROOTSCREEN: {
          if("layout/main_root_screen_0".equals(tag)) {
            return new MainRootScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_root_screen is invalid. Received: " + tag);
        }
        // The binding constructor gets the same component and view that came into getDataBinder;
        // nothing is cached, so each call builds a new binding object.
        case  LAYOUT_MEGAFONAUTHACTIVITY: {
          if("layout/megafon_auth_activity_0".equals(tag)) {
            return new MegafonAuthActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for megafon_auth_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MEGAFONCARDFRAGMENT: {
          if("layout/megafon_card_fragment_0".equals(tag)) {
            return new MegafonCardFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for megafon_card_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MEGAFONCIRCLES: {
          if("layout/megafon_circles_0".equals(tag)) {
            return new MegafonCirclesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for megafon_circles is invalid. Received: " + tag);
        }
        case  LAYOUT_MEGAFONCODEFRAGMENT: {
          if("layout/megafon_code_fragment_0".equals(tag)) {
            return new MegafonCodeFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for megafon_code_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MEGAFONPHONEFRAGMENT: {
          if("layout/megafon_phone_fragment_0".equals(tag)) {
            return new MegafonPhoneFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for megafon_phone_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGACTIVITY: {
          if("layout/on_boarding_activity_0".equals(tag)) {
            return new OnBoardingActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for on_boarding_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGSIGNUP: {
          if("layout/on_boarding_sign_up_0".equals(tag)) {
            return new OnBoardingSignUpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for on_boarding_sign_up is invalid. Received: " + tag);
        }
        // Must not be confused with the on_boarding_activity case above: a view tagged
        // "layout/on_boarding_activity_0" that arrives with this layout id throws here.
        case  LAYOUT_ONBOARDINGFRAGMENT: {
          if("layout/onboarding_fragment_0".equals(tag)) {
            return new OnboardingFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PASSWORDFRAGMENT: {
          if("layout/password_fragment_0".equals(tag)) {
            return new PasswordFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for password_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYLAYOUT: {
          if("layout/play_layout_0".equals(tag)) {
            return new PlayLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for play_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYPOPUPLAYOUT: {
          if("layout/play_popup_layout_0".equals(tag)) {
            return new PlayPopupLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for play_popup_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPTEACHFRAGMENT: {
          if("layout/pop_up_teach_fragment_0".equals(tag)) {
            return new PopUpTeachFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_up_teach_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PREMIUMCARDFRAGMENT: {
          if("layout/premium_card_fragment_0".equals(tag)) {
            return new PremiumCardFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for premium_card_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PREMIUMSUBSCRIPTIONS: {
          if("layout/premium_subscriptions_0".equals(tag)) {
            return new PremiumSubscriptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for premium_subscriptions is invalid. Received: " + tag);
        }
        // Each case returns inside its own block or throws, so control never falls through into
        // the next case label.
        case  LAYOUT_PROMOCODENEWFRAGMENT: {
          if("layout/promo_code_new_fragment_0".equals(tag)) {
            return new PromoCodeNewFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for promo_code_new_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PROMOCODESUCCESSVIEW: {
          if("layout/promo_code_success_view_0".equals(tag)) {
            return new PromoCodeSuccessViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for promo_code_success_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PURCHASEITEMLAYOUT: {
          if("layout/purchase_item_layout_0".equals(tag)) {
            return new PurchaseItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for purchase_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_RATEPOPUPLAYOUT: {
          if("layout/rate_popup_layout_0".equals(tag)) {
            return new RatePopupLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rate_popup_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SECRETPROMOCODEFRAGMENT: {
          if("layout/secret_promo_code_fragment_0".equals(tag)) {
            return new SecretPromoCodeFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for secret_promo_code_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENT: {
          if("layout/settings_fragment_0".equals(tag)) {
            return new SettingsFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSITEMS: {
          if("layout/settings_items_0".equals(tag)) {
            return new SettingsItemsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_items is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNUPFRAGMENT: {
          if("layout/sign_up_fragment_0".equals(tag)) {
            return new SignUpFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sign_up_fragment is invalid. Received: " + tag);
        }
        // Example: a view tagged "layout/splash_fragment_0" with layout id
        // R.layout.splash_fragment maps to local id 46 and yields a SplashFragmentBinding.
        case  LAYOUT_SPLASHFRAGMENT: {
          if("layout/splash_fragment_0".equals(tag)) {
            return new SplashFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TABLAYOUT: {
          if("layout/tab_layout_0".equals(tag)) {
            return new TabLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tab_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMERALERT: {
          if("layout/timer_alert_0".equals(tag)) {
            return new TimerAlertBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for timer_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMERPICKERVIEW: {
          if("layout/timer_picker_view_0".equals(tag)) {
            return new TimerPickerViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for timer_picker_view is invalid. Received: " + tag);
        }
        // Final case, local id 50; a view whose tag is, say, "layout/timer_alert_0" fails here
        // even though that tag is valid for local id 48.
        case  LAYOUT_VIDEOGENERATIONPROGRESS: {
          if("layout/video_generation_progress_0".equals(tag)) {
            return new VideoGenerationProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for video_generation_progress is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, meaning the layout id is not in this table; every known
    // layout either returns a binding or throws.
    return null;
  }

  /**
   * Overload taking several root views for one layout id; only the first element is looked at.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload; an unknown layout id skips the tag check and falls
    // to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; tags on the other elements are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Throws the same error text as the single-view overload when a known layout's first view
        // has no tag.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that doesn't throw ends here, so this overload never builds a binding object from
    // a view array.
    return null;
  }
}
