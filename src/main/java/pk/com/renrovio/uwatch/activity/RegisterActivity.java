package pk.com.renrovio.uwatch.activity;

import android.os.Bundle;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.fragment.RegisterFragment;
import pk.com.renrovio.uwatch.fragment.VerificationCodeFragment;
import pk.com.renrovio.uwatch.networkhelper.requests.UserVerification;

/**
 * Registration in two steps: VerificationCodeFragment requests the code, then RegisterFragment
 * sends it with the password and finishes this activity.
 */
public class RegisterActivity extends BaseActivity implements VerificationCodeFragment.OnFragmentInteractionListener,
        RegisterFragment.OnRegisterFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.title_register));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.register_container, new VerificationCodeFragment()).commit();
        }
    }

    /**
     * The code was sent: the second step gets the verified numbers before it resumes.
     */
    @Override
    public void onVerificationFragmentInteraction(UserVerification userVerification) {
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setUserVerification(userVerification);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.register_container, registerFragment).commit();
    }

    @Override
    public void onRegisterFragmentInteraction() {

    }
}
