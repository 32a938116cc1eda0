// Declares the framework parcelables that the interfaces below take (aidl -p).
parcelable android.os.Bundle;
